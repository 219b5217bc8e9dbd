/*
 * Fetches a team's match list, always with status=playing, and posts the matches as a
 * TeamFutureMatchListEvent. It shares its entity type and URL with
 * TeamFutureOrPlayedMatchListRequest. parseResult defaults lastId to "0" and ext1 to "" when data
 * is missing. dispatchResult forwards only the records and cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.TeamFutureOrPlayedMatchListEntity;
import com.velbetix.ycq.events.match.TeamFutureMatchListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamFutureMatchListRequest extends CachedRequest {

    private String teamId;
    private String sport;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // The status is fixed; TeamFutureOrPlayedMatchListRequest is the variant that can ask for
        // played matches.
        url += "&status=playing";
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
        // sport has no default, so setSport must be called or the path holds "null".
        return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/team/" + teamId + "/list/";
    }

    @Override
    protected Class getEntityClass() {
        return TeamFutureOrPlayedMatchListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override
    protected Class getEventClass() {
        return TeamFutureMatchListEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof TeamFutureOrPlayedMatchListEntity) {
            TeamFutureOrPlayedMatchListEntity mEntity = (TeamFutureOrPlayedMatchListEntity) entity;
            cacheResult = new CacheResult();
            cacheResult.message = mEntity.getMsg();
            cacheResult.ret = mEntity.getRet();
            cacheResult.result = mEntity.getResult();
            cacheResult.records = mEntity.getData() != null ? mEntity.getData().getList() : null;
            // A missing data object gives null records, lastId "0" and ext1 "".
            cacheResult.lastId = mEntity.getData() != null ? mEntity.getData().getLast_id() : "0";
            cacheResult.ext1 = mEntity.getData() != null ? mEntity.getData().getWord() : "";
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // lastId and ext1 are computed but not put in the event.
        EventBus.getDefault().post(new TeamFutureMatchListEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records));
    }
}
