/*
 * Fetches a team's players for a given sport and posts them, with a shirt-number colour value, as
 * a TeamCastDetailsEvent. buildRequestUrl appends the fixed v=1.4. parseResult null-guards the
 * nested data when filling records, ext1 and ext2. dispatchResult passes records and ext2, with
 * false as the third flag instead of cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.TeamCastDetailsEntity;
import com.velbetix.ycq.entities.match.TeamPlayerAppearedInfo;
import com.velbetix.ycq.events.match.TeamCastDetailsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamCastDetailsRequest extends CachedRequest {

    private String teamId;
    /**
     * No default, unlike the sport fields that start as "soccer", so setSport must be called or
     * the path holds "null".
     */
    private String sport;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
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
        // Example: sport "soccer" and teamId "42" give "/service/data/soccer/person/team/42/".
        return DataRepository.apiBaseUrl + "/service/data/" + sport + "/person/team/" + teamId + "/";
    }

    @Override
    protected Class getEntityClass() {
        return TeamCastDetailsEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return TeamPlayerAppearedInfo.class;
    }

    @Override
    protected Class getEventClass() {
        return TeamCastDetailsEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof TeamCastDetailsEntity) {
            TeamCastDetailsEntity mEntity = (TeamCastDetailsEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.result = mEntity.getResult();
            cacheResult.ret = mEntity.getRet();
            cacheResult.message = mEntity.getMsg();
            // records, ext1 and ext2 are all null when the response has no data object.
            cacheResult.records = mEntity.getData() != null ? mEntity.getData().getList() : null;
            cacheResult.ext1 = mEntity.getData() != null ? mEntity.getData().getWord() : null;
            cacheResult.ext2 = mEntity.getData() != null ? mEntity.getData().getTeam_shirtnumber_color() : null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // ext1 is filled by parseResult but is not part of this event.
        EventBus.getDefault().post(new TeamCastDetailsEvent(cmdId, cacheResult.result == -1, false, (List) cacheResult.records,cacheResult.ext2));
    }

}
