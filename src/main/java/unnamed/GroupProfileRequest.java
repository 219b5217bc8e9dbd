/*
 * Fetches a group's profile with a request that has no body. The status fields and the Group from
 * the GroupEntity reply go into a Result, and onResult posts that Group in a GroupProfileEvent on
 * the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupEntity;
import com.velbetix.ycq.events.group.GroupProfileEvent;

import de.greenrobot.event.EventBus;

public class GroupProfileRequest extends CachingRequest {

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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/profile";
	}

	@Override
	protected Class getEventClass() {
		return GroupProfileEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return Group.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof GroupEntity) {
			GroupEntity entity = (GroupEntity) obj;
			result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.data = entity.getData();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The second argument is true only for a result code of -1. The third is always false
		// here, whereas the list requests pass the inherited cacheOnly flag.
		EventBus.getDefault().post(new GroupProfileEvent(cmdId, result.code == -1, false, 
				(Group) result.data));
	}

}
