/*
 * Loads chat messages for a room and posts them as a SessionChatListEvent. refresh2 and firstId
 * form the paging state: each parsed response stores its first id in firstId. When refresh2 is
 * true, the next buildRequestUrl appends that id as the f parameter, so repeated runs continue
 * from the last response's first id. Turning refresh2 off clears firstId, so a later request
 * starts without an anchor. The event carries refresh2 where the other list tasks pass cacheOnly.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.entities.chat.SessionChatListEntity;
import com.velbetix.ycq.events.chat.SessionChatListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SessionChatHistoryTask extends CachedRequest {

    private String roomId;

    /**
     * Set only by parseResult from the response's first id, and cleared by setRefresh2(false).
     */
    private String firstId;

    /**
     * When true, buildRequestUrl adds the stored firstId to the URL; the value is also passed to
     * the event.
     */
    private boolean refresh2;

    public SessionChatHistoryTask() {
    }

    public void setRefresh2(boolean refresh2) {
        this.refresh2 = refresh2;
        // Clearing here means that switching refresh2 off and back on starts from no anchor rather
        // than a stale one.
        if (!refresh2) {
            firstId = null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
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
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // appendFirstIdParam edits the url field, so it must run after super.buildRequestUrl, not
        // before it.
        if (refresh2) {
            appendFirstIdParam();
        }
    }

    protected void appendFirstIdParam() {
        // An empty id or "0" adds nothing; "0" is also the fallback parseResult stores when the
        // response lacks data. Example: url .../room/7/ with firstId 55 becomes .../room/7/?f=55;
        // if url already has a query, &f=55 is added instead.
        if (!TextUtils.isEmpty(firstId) && !("0".equals(firstId))) {
            if (url.contains("?")) {
                url += "&f=" + firstId;
            } else {
                url += "?f=" + firstId;
            }
        }
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/message/session/room/" + roomId + "/";
    }

    @Override
    protected Class getEntityClass() {
        return SessionChatListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Model.class;
    }

    @Override
    protected Class getEventClass() {
        return SessionChatListEvent.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof SessionChatListEntity) {
            SessionChatListEntity chatListEntity = (SessionChatListEntity) entity;

            cacheResult = new CacheResult();
            cacheResult.result = chatListEntity.getResult();
            cacheResult.message = chatListEntity.getMsg();
            cacheResult.ret = chatListEntity.getRet();
            // Each missing-data fallback is null for records and "0" for the ids.
            cacheResult.records = chatListEntity.getData() != null ? chatListEntity.getData().getList() : null;
            cacheResult.lastId = chatListEntity.getData() != null ? chatListEntity.getData().getLast_id() : "0";
            cacheResult.ext1 = chatListEntity.getData() != null ? chatListEntity.getData().getFirst_id() : "0";
            cacheResult.ext2 = chatListEntity.getData() != null ? chatListEntity.getData().getRoom_id() : "0";
            // Saving ext1 here carries the anchor into the next request; when data is missing it
            // becomes "0", which appendFirstIdParam ignores.
            firstId = cacheResult.ext1;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second argument is hard-coded false and the third is refresh2, so result.result is
        // not read here.
        EventBus.getDefault().post(new SessionChatListEvent(cmdId, false, refresh2, (List) result.records));
    }

}
