/*
 * Runs a GET request with no body to the group discussion count endpoint on top of CachingRequest.
 * parseResult copies the response entity into a generic Result, and onResult posts that Result on
 * the default EventBus as a GroupDiscussEvent. The entity, data and event classes are given to the
 * base class through the getter overrides.
 */
package unnamed;

import com.velbetix.ycq.entities.visitor.GroupDiscussEntity;
import com.velbetix.ycq.events.visitor.GroupDiscussEvent;

import de.greenrobot.event.EventBus;

/**
 * Fetches how many people are discussing in the groups, with some of them, and posts a
 * GroupDiscussEvent.
 */
public class GroupDiscussCountTask extends CachingRequest {

    @Override
    protected Result parseResult(Object entity) {
        // Anything other than a GroupDiscussEntity, null included, yields a null Result.
        if (!(entity instanceof GroupDiscussEntity)) {
            return null;
        }
        GroupDiscussEntity discussEntity = (GroupDiscussEntity) entity;
        Result result = new Result();
        result.retCode = discussEntity.getRet();
        result.code = discussEntity.getResult();
        result.msg = discussEntity.getMsg();
        result.ts = discussEntity.getTs();
        result.data = discussEntity.getData();
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // A result code of -1 sets the event's first flag, the second flag is always false here,
        // and the data is cast to GroupDiscussEntity.Data.
        EventBus.getDefault().post(new GroupDiscussEvent(cmdId, result.code == -1, false,
                (GroupDiscussEntity.Data) result.data));
    }

    @Override
    protected int getMethodIndex() {
        return HttpMethods.METHOD_GET;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/group/discuss/count/";
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected Class getEntityClass() {
        return GroupDiscussEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return GroupDiscussEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return GroupDiscussEvent.class;
    }
}
