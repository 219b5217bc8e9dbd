/*
 * Fetches a group's total post count with a request that has no body. The GroupPostCountEntity
 * status fields and Data go into a Result, and onResult posts that Data in a GroupPostCountEvent
 * on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.group.GroupPostCountEvent;

import de.greenrobot.event.EventBus;

public class GroupPostCountRequest extends CachingRequest {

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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/post/count";
	}

	@Override
	protected Class getEventClass() {
		return GroupPostCountEvent.class;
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
		// Any object other than a GroupPostCountEntity yields a null Result. onResult reads
		// result.code without a check, so it relies on a matching reply.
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
		EventBus.getDefault().post(new GroupPostCountEvent(cmdId, result.code == -1,
				false, (GroupPostCountEntity.Data) result.data));
	}

}
