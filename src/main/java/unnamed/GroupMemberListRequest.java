/*
 * Loads a group's member list through the cached base. The reply is parsed as a
 * GroupMemberListEntity of User records, which are posted in a GroupMemberListEvent on the default
 * EventBus with the inherited cacheOnly flag. parseResult keeps the ret code, result, message,
 * last id, the reply's group id in ext1 and the records. Unlike the post and group list requests,
 * it copies no timestamp.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.GroupMemberListEntity;
import com.velbetix.ycq.events.group.GroupMemberListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupMemberListRequest extends CachedRequest {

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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/member/list";
	}

	@Override
	protected Class getEventClass() {
		return GroupMemberListEvent.class;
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
        	// For a reply without data, lastId falls back to "0", ext1 to "" and records to null,
        	// so the event then gets a null list.
        	result.lastId = entity.getData() != null? entity.getData().getLast_id() : "0";
			result.ext1 = entity.getData() != null? entity.getData().getGroup_id() : "";
        	result.records = entity.getData() != null? entity.getData().getList() : null;
        }
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new GroupMemberListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}

}
