/*
 * Fetches a follow count for one user and posts it as a UserFollowCountEvent on the default
 * EventBus. The URL path is ".../user/{id}/follower/count"; parseResult copies a
 * FollowCountEntity's fields into a Result, and onResult casts the data to FollowCountEntity.Data.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.relation.UserFollowCountEvent;

import de.greenrobot.event.EventBus;

public class UserFollowCountTask extends CachingRequest {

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
		// Set the id with setUserId first; it is appended unencoded, so "42" yields
		// "/user/42/follower/count".
		return DataRepository.apiBaseUrl + "/service/message/user/" + userId + "/follower/count";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserFollowCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FollowCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return FollowCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object data) {
		Result result = null;
		if (data instanceof FollowCountEntity) {
            FollowCountEntity entity = (FollowCountEntity)data;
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
		// Code -1 alone sets the second argument to true; the third is always false.
		EventBus.getDefault().post(new UserFollowCountEvent(
                cmdId,
                result.code == -1,
                false, (FollowCountEntity.Data)result.data));
	}
}
