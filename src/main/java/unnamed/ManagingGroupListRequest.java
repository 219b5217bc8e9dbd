/*
 * Loads the managing group list from a fixed URL that, unlike ManagedGroupListRequest, takes no
 * user id. The reply is decoded as a ManagingGroupEntity with Group records. parseResult copies
 * status, message, last id and list but no timestamp, and dispatchResult posts the list as a
 * ManagingGroupListEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.ManagingGroupEntity;
import com.velbetix.ycq.events.group.ManagingGroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ManagingGroupListRequest extends CachedRequest {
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
        // This path has no trailing slash, unlike the other list URLs.
        return DataRepository.apiBaseUrl + "/service/group/user/group/list/managing";
    }

    @Override
    protected Class getEventClass() {
        return ManagingGroupListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return ManagingGroupEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Group.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        // Null for any object other than ManagingGroupEntity.
        CacheResult result = null;
        if (obj instanceof ManagingGroupEntity) {
            ManagingGroupEntity output = (ManagingGroupEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            // Missing data gives lastId "0" and null records.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Flag true only for result -1; cacheOnly is forwarded unchanged.
        EventBus.getDefault().post(new ManagingGroupListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
