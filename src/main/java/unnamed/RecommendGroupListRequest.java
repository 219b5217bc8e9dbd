/*
 * Fetches the recommended group list from a fixed path. parseResult copies a GroupListEntity's
 * last id, timestamp, status fields and group list into a CacheResult. dispatchResult posts the
 * list as a GroupListEvent with the cacheOnly flag, so it shares both entity and record types with
 * the public group list.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.GroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendGroupListRequest extends CachedRequest {

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/group/recommend/group/list/";
    }

    @Override
    protected Class getEventClass() {
        return GroupListEvent.class;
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
    protected CacheResult parseResult(Object object) {
        CacheResult result = null;
        if (object instanceof GroupListEntity) {
            GroupListEntity entity = (GroupListEntity) object;
            result = new CacheResult();
            // The fallback is "" here, not the "0" the other list requests use, so a missing data
            // block leaves lastId empty.
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "";
            result.timestamp = entity.getTs();
            result.result = entity.getResult();
            result.ret = entity.getRet();
            result.message = entity.getMsg();
            // records is null when data is missing, and any object that is not a GroupListEntity
            // yields a null result.
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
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
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1, and records is cast unchecked.
        EventBus.getDefault().post(new GroupListEvent(
                cmdId,cacheResult.result == -1,cacheOnly,(List<Group>)cacheResult.records));
    }
}
