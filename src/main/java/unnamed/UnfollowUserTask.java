/*
 * Sends an unfollow request for one user and posts the reply as an UnfollowUserEvent on the
 * default EventBus. The response is read as a FollowUserEntity, the same entity the follow task
 * uses; parseResult maps it into a Result whose data onResult casts to FollowUserEntity.Data.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowUserEntity;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;

import de.greenrobot.event.EventBus;

public class UnfollowUserTask extends CachingRequest {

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
		// userId must be set first; "7" ends the path in "/user/unfollow/7", an unset id in
		// "null".
		return DataRepository.apiBaseUrl + "/service/message/user/unfollow/" + userId;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UnfollowUserEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FollowUserEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return FollowUserEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object data) {
		Result result = null;
		if (data instanceof FollowUserEntity) {
            FollowUserEntity entity = (FollowUserEntity)data;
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
		// Code -1 makes the second argument true.
		EventBus.getDefault().post(new UnfollowUserEvent(
                cmdId,
                result.code == -1,
                false, (FollowUserEntity.Data)result.data));
	}
}
