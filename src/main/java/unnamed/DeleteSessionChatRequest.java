/*
 * Removes the chat messages of one session in a room with a bodiless HTTP DELETE and posts the
 * reply data as a DeleteSessionChatEvent tagged with cmdId. roomId and sessionId both go into the
 * path, so both setters need calling before the URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.DeleteSessionChatEntity;
import com.velbetix.ycq.events.chat.DeleteSessionChatEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除会话的聊天信息
 */
public class DeleteSessionChatRequest extends CachingRequest {
    private String sessionId;
    private String roomId;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    @Override
    protected int getMethodIndex() {
        return HttpMethods.METHOD_DELETE;
    }

    @Override
    protected String getBody() {
        return null;
    }

    /**
     * Example: roomId "r1" and sessionId "s9" give apiBaseUrl +
     * "/service/message/session/send/room/r1/s9/"; an unset value appears as "null".
     */
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/message/session/send/room/" + roomId + "/" + sessionId + "/";
    }

    @Override
    protected Class getEntityClass() {
        return DeleteSessionChatEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return DeleteSessionChatEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return DeleteSessionChatEvent.class;
    }

    /**
     * The second event argument is true only when the result code is -1.
     */
    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new DeleteSessionChatEvent(cmdId, result.code == -1 ? true : false, false,
                (DeleteSessionChatEntity.Data) result.data));
    }

    /**
     * Replies of any other type yield null; otherwise ret, result, message and data are copied
     * across.
     */
    @Override
    protected Result parseResult(Object entity) {
        if (!(entity instanceof DeleteSessionChatEntity))
            return null;
        DeleteSessionChatEntity createChatEntity = (DeleteSessionChatEntity) entity;
        Result result = new Result();
        result.retCode = createChatEntity.getRet();
        result.code = createChatEntity.getResult();
        result.msg = createChatEntity.getMsg();
        result.data = createChatEntity.getData();

        return result;
    }
}
