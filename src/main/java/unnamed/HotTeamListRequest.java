/*
 * Fetches the hot team list, optionally narrowed by match type, and posts the teams as a
 * HotTeamListEvent on the default EventBus. Its overrides give CachedRequest the URL, method index
 * 3, a null body and the entity, data and event classes. parseResult maps a HotTeamListEntity onto
 * a CacheResult, which dispatchResult then reads.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.match.HotTeamListEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.competition.HotTeamListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotTeamListRequest extends CachedRequest {

    private String matchType;

    public void setMatchType(String matchType) {
        this.matchType = matchType;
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
        // With matchType "basketball" this gives .../hot/team/?match_type=basketball. A null or
        // empty matchType adds no query at all.
        return DataRepository.apiBaseUrl + "/service/sports/hot/team/"
                + (TextUtils.isEmpty(matchType) ? "" : "?match_type=" + matchType);
    }

    @Override
    protected Class getEventClass() {
        return HotTeamListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HotTeamListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Team.class;
    }

    @Override
    protected CacheResult parseResult(Object data) {
        CacheResult cacheResult = null;
        // Returns null unless the response is a HotTeamListEntity.
        if (data instanceof HotTeamListEntity) {
            HotTeamListEntity hotTeamListEntity = (HotTeamListEntity) data;
            cacheResult = new CacheResult();
            cacheResult.ret = hotTeamListEntity.getRet();
            cacheResult.result = hotTeamListEntity.getResult();
            cacheResult.message = hotTeamListEntity.getMsg();
            // A missing data block gives lastId "0" and null records rather than an exception.
            cacheResult.lastId = hotTeamListEntity.getData() != null ? hotTeamListEntity.getData().getLast_id() : "0";
            cacheResult.records = hotTeamListEntity.getData() != null ? hotTeamListEntity.getData().getList() : null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // cacheOnly is inherited and passed through unchanged. The boolean before it is true only
        // for result code -1.
        EventBus.getDefault().post(new HotTeamListEvent(
                cmdId, result.result == -1, cacheOnly,
                (List) result.records));
    }
}
