/*
 * Fetches the hot group list from a fixed URL with no body and no parameters, through
 * CachedRequest overrides. parseResult turns a decoded GroupListEntity into a CacheResult,
 * including its timestamp. dispatchResult then posts the groups as a HotGroupListEvent on the
 * default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.HotGroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotGroupListRequest extends CachedRequest {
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
        return DataRepository.apiBaseUrl + "/service/group/hotline/group/list/";
    }

    @Override
    protected Class getEventClass() {
        return HotGroupListEvent.class;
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
        // Null is returned for any object that is not a GroupListEntity.
        CacheResult result = null;
        if (obj instanceof GroupListEntity) {
            GroupListEntity output = (GroupListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            // Unlike the tag list, this copies the response timestamp; a missing data block gives
            // lastId "0" and null records.
            result.timestamp = output.getTs();
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second argument is true only for result code -1; cacheOnly is forwarded as inherited
        // from the base request.
        EventBus.getDefault().post(new HotGroupListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
