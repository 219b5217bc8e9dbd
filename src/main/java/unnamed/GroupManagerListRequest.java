/*
 * Loads a group's manager list through the cached base and reports it as a GroupManagerListEvent
 * on the default EventBus. The reply is parsed as a GroupMemberListEntity with User records, the
 * same entity and data class the member-list request uses; only the URL and the event type differ.
 * parseResult also stores the reply's group id in ext1, which dispatchResult does not pass on.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.GroupMemberListEntity;
import com.velbetix.ycq.events.group.GroupManagerListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupManagerListRequest extends CachedRequest {

	private String groupId;
	
	public void setGroupId(String value) {
		groupId = value;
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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/manager/list";
	}

	@Override
	protected Class getEventClass() {
		return GroupManagerListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupMemberListEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return User.class;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected CacheResult parseResult(Object obj) {
		CacheResult result = null;
        if (obj instanceof GroupMemberListEntity) {
        	GroupMemberListEntity entity = (GroupMemberListEntity) obj;
        	result = new CacheResult();
        	result.ret = entity.getRet();
        	result.result = entity.getResult();
        	result.message = entity.getMsg();
        	// When the reply has no data, lastId becomes "0", ext1 an empty string and records
        	// null.
        	result.lastId = entity.getData() != null? entity.getData().getLast_id() : "0";
			result.ext1 = entity.getData() != null? entity.getData().getGroup_id() : "";
        	result.records = entity.getData() != null? entity.getData().getList() : null;
        }
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new GroupManagerListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}

}
