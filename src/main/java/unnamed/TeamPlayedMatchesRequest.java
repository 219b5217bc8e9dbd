/*
 * Fetches the matches a team has already played in a chosen sport and posts them as a
 * TeamPlayedMatchListEvent. buildRequestUrl adds both the version and a status=played filter to
 * the url that super builds. getUrl places the sport and team id in the path. parseResult copies
 * the list, last id and word from the decoded TeamFutureOrPlayedMatchListEntity into a
 * CacheResult, and dispatchResult posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.TeamFutureOrPlayedMatchListEntity;
import com.velbetix.ycq.events.match.TeamPlayedMatchListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamPlayedMatchesRequest extends CachedRequest{
    private String teamId;
    /**
     * Unlike the sibling requests, this has no default value, so setSport must be called before
     * getUrl.
     */
    private String sport;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void buildRequestUrl() {
        // Caching is turned off before super builds the url.
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
        // This fixed filter is what limits the list to played matches. The list-entity class name
        // covers future matches as well.
        url+="&status=played";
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
        // For example, sport "soccer" and team id 9 give
        // ".../service/data/soccer/match/team/9/list/".
        return DataRepository.apiBaseUrl+"/service/data/"+sport+"/match/team/"+this.teamId+"/list/";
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
        return TeamPlayedMatchListEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        if (result instanceof TeamFutureOrPlayedMatchListEntity) {
            TeamFutureOrPlayedMatchListEntity entity = (TeamFutureOrPlayedMatchListEntity) result;
            cacheResult = new CacheResult();
            cacheResult.message = entity.getMsg();
            cacheResult.ret = entity.getRet();
            cacheResult.result = entity.getResult();
            cacheResult.records = entity.getData() != null ? entity.getData().getList() : null;
            // A missing data block yields lastId "0".
            cacheResult.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            // A missing data block here leaves ext1 as an empty string, whereas most sibling
            // requests use null.
            cacheResult.ext1 = entity.getData() != null ? entity.getData().getWord() : "";
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The failure flag is result == -1, and cacheOnly is passed through. Only the records,
        // cast to a MatchInfo list, are forwarded.
        EventBus.getDefault().post(new TeamPlayedMatchListEvent(this.cmdId,result.result == -1,this.cacheOnly, (List<MatchInfo>)result.records));
    }
}
