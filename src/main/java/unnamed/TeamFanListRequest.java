/*
 * Fetches the fans of a home team as a list of users and posts them as a TeamFanListEvent. It does
 * not override buildRequestUrl, so no v=1.4 parameter is added. parseResult copies message, codes,
 * timestamp, records and lastId, and dispatchResult forwards the records with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.TeamFanListEntity;
import com.velbetix.ycq.events.match.TeamFanListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamFanListRequest extends CachedRequest {

    private String teamId;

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
        // The path has no sport segment, unlike the /service/data requests; an unset teamId
        // becomes "null".
        return DataRepository.apiBaseUrl + "/service/sports/home_team/" + teamId + "/fans/";
    }

    @Override
    protected Class getEntityClass() {
        return TeamFanListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected Class getEventClass() {
        return TeamFanListEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof TeamFanListEntity) {
            TeamFanListEntity mEntity = (TeamFanListEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.message = mEntity.getMsg();
            cacheResult.result = mEntity.getResult();
            cacheResult.ret = mEntity.getRet();
            cacheResult.timestamp = mEntity.getTs();
            cacheResult.records = mEntity.getData() != null ? mEntity.getData().getList() : null;
            // lastId is null, not "0", when data is missing, unlike the match-list requests.
            cacheResult.lastId = mEntity.getData() != null ? mEntity.getData().getLast_id() : null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        EventBus.getDefault().post(new TeamFanListEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records));
    }

}
