/*
 * Fetches the public group list from a fixed path that takes no parameters. parseResult copies a
 * GroupListEntity's status fields, timestamp, last id and group list into a CacheResult.
 * dispatchResult posts the list as a PubGroupListEvent with the cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.PubGroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PublicGroupListRequest extends CachedRequest{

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
        return DataRepository.apiBaseUrl + "/service/group/list/pub";
    }

    @Override
    protected Class getEventClass() {
        return PubGroupListEvent.class;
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
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            // The server timestamp is kept in the CacheResult. The search and comment list parsers
            // do not set it.
            result.timestamp = entity.getTs();
            // With no data block, lastId falls back to "0" and records to null.
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1, and the list is cast unchecked to
        // List<Group>.
        EventBus.getDefault().post(new PubGroupListEvent(cmdId,cacheResult.result==-1,cacheOnly,(List<Group>)cacheResult.records));
    }
}
