/*
 * Fetches a list of hot players, optionally filtered by match type, and posts it on the default
 * EventBus. Its overrides give CachedRequest the URL, method index 3, a null body and the entity,
 * data and event classes. parseResult copies the response entity into a CacheResult, and
 * dispatchResult turns that into a HotPlayerListEvent. Call setMatchType before getUrl for the
 * filter to take effect.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.HotPlayerListEntity;
import com.velbetix.ycq.events.competition.HotPlayerListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotPlayerListRequest extends CachedRequest {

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
        // With matchType "soccer" this yields apiBaseUrl +
        // "/service/sports/hot/team_member/?match_type=soccer". TextUtils.isEmpty is true for both
        // null and "", so either one ends the URL at the trailing slash.
        return DataRepository.apiBaseUrl + "/service/sports/hot/team_member/"
                + (TextUtils.isEmpty(matchType) ? "" : "?match_type=" + matchType);
    }

    @Override
    protected Class getEventClass() {
        return HotPlayerListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HotPlayerListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Player.class;
    }

    @Override
    protected CacheResult parseResult(Object data) {
        CacheResult cacheResult = null;
        // Any other response type leaves cacheResult null.
        if (data instanceof HotPlayerListEntity) {
            HotPlayerListEntity hotPlayerListEntity = (HotPlayerListEntity) data;
            cacheResult = new CacheResult();
            cacheResult.ret = hotPlayerListEntity.getRet();
            cacheResult.result = hotPlayerListEntity.getResult();
            cacheResult.message = hotPlayerListEntity.getMsg();
            // When the entity has no data block, lastId falls back to "0" and records falls back
            // to null.
            cacheResult.lastId = hotPlayerListEntity.getData() != null ? hotPlayerListEntity.getData().getLast_id() : "0";
            cacheResult.records = hotPlayerListEntity.getData() != null ? hotPlayerListEntity.getData().getList() : null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The boolean argument is true only when the result code is -1, and records is cast to a
        // raw List.
        EventBus.getDefault().post(new HotPlayerListEvent(
                cmdId, result.result == -1, cacheOnly,
                (List) result.records));
    }
}
