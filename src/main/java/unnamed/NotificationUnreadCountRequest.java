package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.timeline.NotificationUnreadCountEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches the unread notification count. It shares UserXCountEntity with the competition unread
 * count.
 */
public class NotificationUnreadCountRequest extends CachingRequest {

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
        return DataRepository.apiBaseUrl + "/service/timeline/my-notification/count/unread/?fn=13";
    }

    @Override
    protected Class getEventClass() {
        return NotificationUnreadCountEvent.class;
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
    protected Result parseResult(Object o) {
        Result result = null;
        // Any other object type yields a null result.
        if (o instanceof UserXCountEntity) {
            UserXCountEntity entity = (UserXCountEntity) o;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result data) {
        // A code of -1 marks failure. The data is cast to the type declared in getDataClass.
        EventBus.getDefault().post(new NotificationUnreadCountEvent(cmdId,
                -1 == data.code, false, (UserXCountEntity.Data) data.data));
    }
}
