/*
 * Fetches the recent basketball matches of one team and posts them as a
 * TeamThisWeekBasketballMatchEvent on the default EventBus. setTeamId must be called before
 * getUrl, because the id becomes the last path segment. parseResult flattens the decoded
 * TeamThisWeekBasketballMatchEntity into a CacheResult, and dispatchResult turns that CacheResult
 * into the event.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.TeamThisWeekBasketballMatchEntity;
import com.velbetix.ycq.events.match.TeamThisWeekBasketballMatchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @Description 获取球队近期篮球比赛列表
 */
public class BasketballTeamRecentMatchesRequest extends CachedRequest {
    private String teamId;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    @Override
    public void buildRequestUrl() {
        // Caching is switched off before the base class builds the url, so anything that reads
        // this flag during that build already sees false.
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
    }

    @Override
    protected int getMethodIndex() {
        // Index 3 goes with the null body below. The update requests in this package use 0 with a
        // JSON body instead.
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // For example, team id 8 gives apiBaseUrl +
        // "/service/data/basketball/match/recently/team/8/".
        return DataRepository.apiBaseUrl+"/service/data/basketball/match/recently/team/"+this.teamId+"/";
    }

    @Override
    protected Class getEventClass() {
        return TeamThisWeekBasketballMatchEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamThisWeekBasketballMatchEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchInfo.class;
    }
    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        // Any object that is not this entity type produces a null CacheResult.
        if (result instanceof TeamThisWeekBasketballMatchEntity) {
            TeamThisWeekBasketballMatchEntity entity = (TeamThisWeekBasketballMatchEntity)result;
            cacheResult = new CacheResult();
            cacheResult.result=entity.getResult();
            cacheResult.message=entity.getMsg();
            cacheResult.ret=entity.getRet();
            // When the data block is missing, records becomes null rather than an empty list.
            cacheResult.records=entity.getData()!=null? entity.getData().getList():null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The failure flag is true only when result equals -1. The cache-only flag is passed as a
        // constant false, and records is cast unchecked to a MatchInfo list.
        EventBus.getDefault().post(new TeamThisWeekBasketballMatchEvent(
                this.cmdId,
                result.result== -1,
                false,(List<MatchInfo>) result.records));

    }

}
