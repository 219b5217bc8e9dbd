/*
 * Fetches by GET the room data for the user set with setUserId and posts the reply data as a
 * GetRoomIdEvent tagged with cmdId.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.GetRoomIdEntity;
import com.velbetix.ycq.events.chat.GetRoomIdEvent;

import de.greenrobot.event.EventBus;

/**
 * 根据接收的userId获取房间id
 */
public class GetRoomIdRequest extends CachingRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null unless the reply is a GetRoomIdEntity; otherwise copies ret, result, message
     * and data into the Result.
     */
    @Override
    protected Result parseResult(Object entity) {
        if (!(entity instanceof GetRoomIdEntity))
            return null;
        GetRoomIdEntity createChatEntity = (GetRoomIdEntity) entity;
        Result result = new Result();
        result.retCode = createChatEntity.getRet();
        result.code = createChatEntity.getResult();
        result.msg = createChatEntity.getMsg();
        result.data = createChatEntity.getData();

        return result;
    }

    /**
     * The second event argument is true only when the result code is -1.
     */
    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new GetRoomIdEvent(cmdId, result.code == -1 ? true : false, false,
                (GetRoomIdEntity.Data) result.data));
    }

    @Override
    protected int getMethodIndex() {
        return HttpMethods.METHOD_GET;
    }

    /**
     * If setUserId was never called, string concatenation puts the text "null" into the path.
     */
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/message/session/room/user/" + userId;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return GetRoomIdEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return GetRoomIdEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return GetRoomIdEvent.class;
    }
}
