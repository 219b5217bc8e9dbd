/*
 * Builds a request with no body whose path holds both a group id and a user id. It turns the
 * JoinGroupStatusEntity reply into a DeleteMemberEvent on the default EventBus. parseResult copies
 * the status fields and the entity's Data into a Result, and onResult casts that data back to
 * JoinGroupStatusEntity.Data.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.DeleteMemberEvent;

import de.greenrobot.event.EventBus;

public class DeleteMemberRequest extends CachingRequest {

	private String groupId;
	private String userId;
	
	public void setGroupId(String aGroupId) {
		this.groupId = aGroupId;
	}
	
	public void setUserId(String aUserId) {
		this.userId = aUserId;
	}

	@Override
	protected int getMethodIndex() {
		return 1;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public String getUrl() {
		// Both ids are joined in as given, so an unset one appears in the path as the text "null".
		// For example, groupId "g1" with no user id gives ".../group/g1/user/null/kick".
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/user/" + userId + "/kick";
	}

	@Override
	protected Class getEventClass() {
		return DeleteMemberEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return JoinGroupStatusEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return JoinGroupStatusEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof JoinGroupStatusEntity) {
			JoinGroupStatusEntity entity = (JoinGroupStatusEntity) obj;
			result = new Result();
			result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.retCode = entity.getRet();
			result.data = entity.getData();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		DeleteMemberEvent event = new DeleteMemberEvent(cmdId, result.code == -1, 
				false, (JoinGroupStatusEntity.Data) result.data);
		EventBus.getDefault().post(event);
	}

}
