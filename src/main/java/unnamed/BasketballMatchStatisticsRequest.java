/*
 * Fetches basketball statistics for one match, with matchId placed in a fixed basketball path. The
 * overridden hooks supply the URL, the entity, data and event classes, and the parse and dispatch
 * steps. parseResult turns a MatchStatisticsEntity2 into a CacheResult, and dispatchResult posts
 * its list and word as a MatchStatisticsEvent2 on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchStatisticsEntity2;
import com.velbetix.ycq.entities.match.Statistics2;
import com.velbetix.ycq.events.match.MatchStatisticsEvent2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BasketballMatchStatisticsRequest
        extends CachedRequest {

    /**
     * Set through setMatchId before getUrl runs; if it is unset, string concatenation puts the
     * text null into the path.
     */
    private String matchId;

    /**
     * The version flag is switched off before the superclass call that builds url, and the fixed
     * "&v=1.4" is appended afterwards, so it ends up at the end of whatever that call produced.
     */
    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/basketball/match/statistics/"
                + matchId + "/";
    }

    @Override protected Class getEventClass() {
        return MatchStatisticsEvent2.class;
    }

    @Override protected Class getEntityClass() {
        return MatchStatisticsEntity2.class;
    }

    @Override protected Class getDataClass() {
        return Statistics2.class;
    }

    /**
     * Any entity that is not a MatchStatisticsEntity2 yields null. records and ext1 come from the
     * data's list and word, and both stay null when data is null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof MatchStatisticsEntity2) {
            MatchStatisticsEntity2 matchStatisticsEntity =
                    (MatchStatisticsEntity2) entity;
            result = new CacheResult();
            result.result = matchStatisticsEntity.getResult();
            result.ret = matchStatisticsEntity.getRet();
            result.message = matchStatisticsEntity.getMsg();
            result.records = matchStatisticsEntity.getData() != null
                    ? matchStatisticsEntity.getData().getList() : null;
            result.ext1 = matchStatisticsEntity.getData() != null
                    ? matchStatisticsEntity.getData().getWord() : null;
        }
        return result;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // The second argument is true only when result is -1. records is passed as a raw List,
        // with ext1 beside it.
        EventBus.getDefault().post(new MatchStatisticsEvent2(cmdId,
                result.result == -1, cacheOnly, (List) result.records, result.ext1));
    }
}
