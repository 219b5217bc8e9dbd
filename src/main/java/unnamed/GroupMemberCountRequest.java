/*
 * Requests a group's member count with a request that has no body, and posts the result as a
 * GroupMemberCountEvent on the default EventBus. The reply is read as a GroupPostCountEntity, the
 * same entity class the post-count requests use. Its Data is carried through the Result into the
 * event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.group.GroupMemberCountEvent;

import de.greenrobot.event.EventBus;

public class GroupMemberCountRequest extends CachingRequest {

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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/member/count";
	}

	@Override
	protected Class getEventClass() {
		return GroupMemberCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupPostCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return GroupPostCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof GroupPostCountEntity) {
			GroupPostCountEntity entity = (GroupPostCountEntity) obj;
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
		// The cast accepts null, so a reply without data yields an event with null data. The
		// second argument is true only for a result code of -1.
		EventBus.getDefault().post(new GroupMemberCountEvent(cmdId, result.code == -1,
				false, (GroupPostCountEntity.Data) result.data));
	}

}
