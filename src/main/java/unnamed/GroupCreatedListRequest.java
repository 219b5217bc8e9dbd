/*
 * Fetches a list of groups through the cached base, using a URL that places the stored id after
 * "/service/group/user/". parseResult flattens a GroupListEntity into a CacheResult holding the
 * status fields, the response timestamp, the last id and the group records. dispatchResult posts
 * those records in a GroupListEvent on the default EventBus, together with the inherited cacheOnly
 * flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupListEntity;
import com.velbetix.ycq.events.group.GroupListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupCreatedListRequest extends CachedRequest {

	private String groupId;
	
	public void setGroupId(String value) {
		groupId  = value;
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
		return DataRepository.apiBaseUrl + "/service/group/user/" + groupId + "/group/list/created/";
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

	@SuppressWarnings("rawtypes")
	@Override
	protected CacheResult parseResult(Object obj) {
		CacheResult result = null;
        if (obj instanceof GroupListEntity) {
        	GroupListEntity entity = (GroupListEntity) obj;
        	result = new CacheResult();
        	result.ret = entity.getRet();
        	result.result = entity.getResult();
        	result.message = entity.getMsg();
        	result.timestamp = entity.getTs();
        	// When the reply has no data object, the last id falls back to "0" and the records to
        	// null, so the event then carries a null list.
        	result.lastId = entity.getData() != null? entity.getData().getLast_id() : "0";
        	result.records = entity.getData() != null? entity.getData().getList() : null;
        }
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new GroupListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}

}
