/*
 * Asks for a group's latest status timestamp with a request that has no body, and posts the
 * reply's Data in a GroupLatestTimeStampEvent on the default EventBus. parseResult copies the ret
 * code, result code, message and data from the GroupLatestTimeStampEntity into a Result. onResult
 * casts the data back to GroupLatestTimeStampEntity.Data, so a missing data object reaches the
 * event as null.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupLatestTimeStampEntity;
import com.velbetix.ycq.events.group.GroupLatestTimeStampEvent;

import de.greenrobot.event.EventBus;

public class GroupLatestTimeStampRequest extends CachingRequest {

	private String groupId;

    public GroupLatestTimeStampRequest() {
        // Makes the same inherited setLanguage(false, null) call as the post-creation request, and
        // runs before any setter, so every instance starts with it.
        setLanguage(false, null);
    }

	public void setGroupId(String aGroupId) {
		groupId = aGroupId;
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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/status/latest/timestamp";
	}

	@Override
	protected Class getEventClass() {
		return GroupLatestTimeStampEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupLatestTimeStampEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return GroupLatestTimeStampEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof GroupLatestTimeStampEntity) {
			GroupLatestTimeStampEntity entity = (GroupLatestTimeStampEntity) obj;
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
		EventBus.getDefault().post(new GroupLatestTimeStampEvent(cmdId, result.code == -1, false, 
				(GroupLatestTimeStampEntity.Data) result.data));
	}

}
