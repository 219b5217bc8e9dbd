/*
 * Fetches a team's match list whose status parameter is chosen by setStatus, and posts the matches
 * as a TeamFutureOrPlayedMatchListEvent. buildRequestUrl appends v=1.4 and then exactly one status
 * value. getUrl, parseResult and dispatchResult match TeamFutureMatchListRequest: same entity,
 * same path and the same "0" and "" defaults. setStatus, setSport and setTeamId must be called
 * before the URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.TeamFutureOrPlayedMatchListEntity;
import com.velbetix.ycq.events.match.TeamFutureOrPlayedMatchListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamFutureOrPlayedMatchListRequest extends CachedRequest {

    private String teamId;
    private String sport;
    /**
     * Only a case-insensitive "played" changes the query; any other value, including null, means
     * playing.
     */
    private String status;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // Calling equalsIgnoreCase on the literal keeps a null status from throwing. Example:
        // "PLAYED" gives status=played, while "upcoming" or null give status=playing.
        if ("played".equalsIgnoreCase(status) ){
            url += "&status=played";
        }else{
            url += "&status=playing";
        }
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
        return TeamFutureOrPlayedMatchListEvent.class;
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
            // With no data object, lastId becomes "0" and ext1 "", while records stay null.
            cacheResult.lastId = mEntity.getData() != null ? mEntity.getData().getLast_id() : "0";
            cacheResult.ext1 = mEntity.getData() != null ? mEntity.getData().getWord() : "";
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // Only records and cacheOnly are posted; lastId and ext1 stay in the CacheResult.
        EventBus.getDefault().post(new TeamFutureOrPlayedMatchListEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records));
    }
}
