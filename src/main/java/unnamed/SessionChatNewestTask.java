/*
 * Fetches the latest chat messages for a room through the session connect path and posts them as a
 * SessionChatListNewestEvent. It parses the same SessionChatListEntity as the history task,
 * filling records, last id, first id and room id into a CacheResult. It keeps no paging state and
 * adds no query parameters. The room id set through setRoomId is the only input.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.entities.chat.SessionChatListEntity;
import com.velbetix.ycq.events.chat.SessionChatListEvent;
import com.velbetix.ycq.events.chat.SessionChatListNewestEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SessionChatNewestTask extends CachedRequest {

    /**
     * Room identifier placed in the connect path; set it before the URL is built.
     */
    private String roomId;

    public SessionChatNewestTask() {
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
    public String getUrl() {
        // Uses session/connect/room/ where the history task uses session/room/.
        return DataRepository.apiBaseUrl + "/service/message/session/connect/room/" + roomId + "/";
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
            cacheResult.records = chatListEntity.getData() != null ? chatListEntity.getData().getList() : null;
            cacheResult.lastId = chatListEntity.getData() != null ? chatListEntity.getData().getLast_id() : "0";
            // First id and room id go into ext1 and ext2 with "0" fallbacks; unlike the history
            // task, nothing here keeps them for a later request.
            cacheResult.ext1 = chatListEntity.getData() != null ? chatListEntity.getData().getFirst_id() :  "0";
            cacheResult.ext2 = chatListEntity.getData() != null ? chatListEntity.getData().getRoom_id() : "0";
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Flag argument is result.result == -1; cacheOnly comes from the CachedRequest base, and
        // records are cast to a raw List.
        EventBus.getDefault().post(new SessionChatListNewestEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }

}
