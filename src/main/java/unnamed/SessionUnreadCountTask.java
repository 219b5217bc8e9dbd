/*
 * Fetches the unread session count and posts it as a SessionUnreadCountEvent. It needs no input,
 * so the URL is fixed. parseResult copies a UserXCountEntity's return code, result, message and
 * data into a Result, and onResult casts that data to UserXCountEntity.Data for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.chat.SessionUnreadCountEvent;

import de.greenrobot.event.EventBus;

public class SessionUnreadCountTask extends CachingRequest {

    public SessionUnreadCountTask() {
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
        // Fixed URL; nothing has to be set before the request runs.
        return DataRepository.apiBaseUrl + "/service/message/session/unread/";
    }

    @Override
    protected Class getEntityClass() {
        return UserXCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UserXCountEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return SessionUnreadCountEvent.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a UserXCountEntity.
        Result result = null;
        if (entity instanceof UserXCountEntity) {
            UserXCountEntity countEntity = (UserXCountEntity) entity;
            result = new Result();
            result.retCode = countEntity.getRet();
            result.code = countEntity.getResult();
            result.msg = countEntity.getMsg();
            result.data = countEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The second argument is true only for result code -1; the third is always false.
        EventBus.getDefault().post(new SessionUnreadCountEvent(cmdId, result.code == -1, false, (UserXCountEntity.Data) result.data));
    }

}
