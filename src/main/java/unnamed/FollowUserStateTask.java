/*
 * Fetches the following status toward one user and posts it on the default EventBus as a
 * FollowUserStateEvent. It reads the reply as a FollowingStatusEntity rather than the
 * FollowUserEntity of the follow task; parseResult copies its code, message, return code,
 * timestamp and data into a Result. The id set through setUserId is read only when getUrl runs.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowingStatusEntity;
import com.velbetix.ycq.events.relation.FollowUserStateEvent;

import de.greenrobot.event.EventBus;

public class FollowUserStateTask extends CachingRequest {

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/user/status/following/" + userId;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return FollowUserStateEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FollowingStatusEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return FollowingStatusEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object data) {
		Result result = null;
		// Returns null for data that is not a FollowingStatusEntity.
		if (data instanceof FollowingStatusEntity) {
            FollowingStatusEntity entity = (FollowingStatusEntity)data;
			result = new Result();

			result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.retCode  = entity.getRet();
			result.ts = entity.getTs();

			result.data = entity.getData();
		}

		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The third argument is fixed at false, while the list tasks pass cacheOnly; the second is
		// true only for code -1.
		EventBus.getDefault().post(new FollowUserStateEvent(
                cmdId,
                result.code == -1,
                false,
                (FollowingStatusEntity.Data)result.data));
	}
}
