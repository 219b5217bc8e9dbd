/*
 * Fetches a group's public info from the "/pubinfo" path. The reply is read as a GroupEntity whose
 * data is a Group, the same entity and data classes the profile request uses. The parsed Group
 * travels through a Result and is posted as a GroupPubinfoEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupEntity;
import com.velbetix.ycq.events.group.GroupProfileEvent;
import com.velbetix.ycq.events.group.GroupPubinfoEvent;

import de.greenrobot.event.EventBus;

public class GroupPubinfoRequest extends CachingRequest {

	private String groupId;
	
	@Override
	public void buildRequestUrl() {
		// Adds nothing to the inherited URL building and only delegates to it.
		super.buildRequestUrl();
	}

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
		// An unset groupId goes into the path as the text "null", giving ".../group/null/pubinfo".
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/pubinfo";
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
		EventBus.getDefault().post(new GroupPubinfoEvent(cmdId, result.code == -1, false, 
				(Group) result.data));
	}

}
