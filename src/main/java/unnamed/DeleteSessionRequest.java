/*
 * Removes the session for one room with a bodiless HTTP DELETE and posts the reply data as a
 * DeleteSessionEvent tagged with cmdId.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.DeleteSessionEntity;
import com.velbetix.ycq.events.chat.DeleteSessionEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除会话
 */
public class DeleteSessionRequest extends CachingRequest {
    private String roomId;

    public void setRoomId(String roomId) {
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
     * Example: roomId "r1" gives apiBaseUrl + "/service/message/session/room/r1/"; an unset roomId
     * puts "null" in the path.
     */
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/message/session/room/" + roomId + "/";
    }

    @Override
    protected Class getEntityClass() {
        return DeleteSessionEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return DeleteSessionEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return DeleteSessionEvent.class;
    }

    /**
     * The second event argument is true only when the result code is -1.
     */
    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new DeleteSessionEvent(cmdId, result.code == -1 ? true : false, false,
                (DeleteSessionEntity.Data) result.data));
    }

    /**
     * Replies of any other type yield null; otherwise ret, result, message and data are copied
     * across.
     */
    @Override
    protected Result parseResult(Object entity) {
        if (!(entity instanceof DeleteSessionEntity))
            return null;
        DeleteSessionEntity createChatEntity = (DeleteSessionEntity) entity;
        Result result = new Result();
        result.retCode = createChatEntity.getRet();
        result.code = createChatEntity.getResult();
        result.msg = createChatEntity.getMsg();
        result.data = createChatEntity.getData();

        return result;
    }
}
