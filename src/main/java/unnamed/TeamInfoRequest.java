/*
 * Fetches one team's details for a sport, soccer by default, and posts them as a TeamInfoEvent.
 * buildRequestUrl appends v=1.4 and then sets force update on the request. onResult writes the
 * requested sport into the returned Team before posting, so receivers see which sport it was
 * fetched for.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.match.TeamInfoEntity;
import com.velbetix.ycq.events.match.TeamInfoEvent;

import de.greenrobot.event.EventBus;

public class TeamInfoRequest extends CachingRequest {

    private String sport="soccer";
    private String teamId;

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // This runs after super.buildRequestUrl, so force update is switched on again every time
        // the URL is rebuilt.
        this.setForceUpdate(true);
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Example: the default sport and teamId "42" give "/service/data/soccer/team/info/42/".
        return DataRepository.apiBaseUrl + "/service/data/" + sport + "/team/info/" + teamId + "/";
    }

    @Override
    protected Class getEventClass() {
        return TeamInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Team.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result cacheResult = null;
        if (entity instanceof TeamInfoEntity) {
            TeamInfoEntity mEntity = (TeamInfoEntity) entity;
            cacheResult = new Result();
            cacheResult.code = mEntity.getResult();
            cacheResult.msg = mEntity.getMsg();
            cacheResult.retCode = mEntity.getRet();
            cacheResult.data = mEntity.getData();
        }
        return cacheResult;
    }

    @Override
    protected void onResult(Result cacheResult) {
        // The null check skips setMatch_type when no data came back, and the event then carries a
        // null Team.
        if (cacheResult.data != null) {
            ((Team)cacheResult.data).setMatch_type(sport);
        }
        EventBus.getDefault().post(new TeamInfoEvent(cmdId, cacheResult.code == -1, false, (Team) cacheResult.data));
    }

}
