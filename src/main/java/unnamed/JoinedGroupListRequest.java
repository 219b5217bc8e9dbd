/*
 * Loads the groups of a given user from the list endpoint through CachedRequest overrides. The
 * reply is a GroupListEntity of Group records. parseResult copies status, message, timestamp, last
 * id and list into a CacheResult, and dispatchResult posts the list in a JoinedGroupListEvent. It
 * shares entity and record types with the hot and managed group lists and differs from them only
 * in URL and event.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.JoinedGroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JoinedGroupListRequest extends CachedRequest {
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
        // setUserId must come first, since the id is placed in the path, e.g.
        // "/service/group/user/u1/group/list/".
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/group/list/";
    }

    @Override
    protected Class getEventClass() {
        return JoinedGroupListEvent.class;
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
        // Null for any non-GroupListEntity input.
        CacheResult result = null;
        if (obj instanceof GroupListEntity) {
            GroupListEntity output = (GroupListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            result.timestamp = output.getTs();
            // Missing data gives lastId "0" and null records, while status fields and timestamp
            // are still kept.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The flag is result == -1, and cacheOnly is forwarded from the inherited state.
        EventBus.getDefault().post(new JoinedGroupListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
