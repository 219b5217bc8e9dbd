/*
 * Fetches soccer statistics for one match from a fixed soccer path and posts the list and word as
 * a MatchStatisticsEvent on the default EventBus. It mirrors the basketball statistics request but
 * has its own entity, data and event types. parseResult builds a CacheResult from the entity, and
 * dispatchResult forwards the result, records, ext1 and cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchStatisticsEntity;
import com.velbetix.ycq.entities.match.Statistics;
import com.velbetix.ycq.events.match.MatchStatisticsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MatchStatisticsRequest
        extends CachedRequest {

    /**
     * Set through setMatchId before getUrl runs; if it is unset, the text null appears in the
     * path.
     */
    private String matchId;

    /**
     * The version flag is set before the superclass builds url, and "&v=1.4" is appended after
     * that call.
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
        return DataRepository.apiBaseUrl + "/service/data/soccer/match/statistics/"
                + matchId + "/";
    }

    @Override protected Class getEventClass() {
        return MatchStatisticsEvent.class;
    }

    @Override protected Class getEntityClass() {
        return MatchStatisticsEntity.class;
    }

    @Override protected Class getDataClass() {
        return Statistics.class;
    }

    /**
     * Any entity other than a MatchStatisticsEntity yields null. records and ext1 come from the
     * data's list and word and are both null when data is null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof MatchStatisticsEntity) {
            MatchStatisticsEntity matchStatisticsEntity =
                    (MatchStatisticsEntity) entity;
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
        // The second argument is true only when result is -1. records goes in as a raw List, with
        // ext1 as the last argument.
        EventBus.getDefault().post(new MatchStatisticsEvent(cmdId,
                result.result == -1, cacheOnly, (List) result.records, result.ext1));
    }
}
