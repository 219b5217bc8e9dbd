/*
 * Loads a user's list from the managed groups endpoint as a cached request. The user id goes into
 * the path, and the GroupListEntity reply is flattened into a CacheResult with timestamp, last id
 * and Group records. dispatchResult posts those records as a ManagedGroupListEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.ManagedGroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ManagedGroupListRequest extends CachedRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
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
        // For user "u1" the URL ends in "/service/group/user/u1/group/list/managed/", so setUserId
        // must be called before it is built.
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/group/list/managed/";
    }

    @Override
    protected Class getEventClass() {
        return ManagedGroupListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return GroupListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Group.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        // Left null when obj is not a GroupListEntity.
        CacheResult result = null;
        if (obj instanceof GroupListEntity) {
            GroupListEntity output = (GroupListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            result.timestamp = output.getTs();
            // A reply without data gives lastId "0" and null records; timestamp and status are
            // copied regardless.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The flag is true only when result is -1, and cacheOnly is passed through from the
        // inherited field.
        EventBus.getDefault().post(new ManagedGroupListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
