/*
 * Loads the fan list of one user and posts it as a UserFansListEvent on the default EventBus. The
 * id from setUserId goes into the path; parseResult unpacks a FriendListEntity into a CacheResult,
 * and dispatchResult casts the records to a list of User along with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.relation.FriendListEntity;
import com.velbetix.ycq.events.relation.UserFansListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserFansListTask extends CachedRequest {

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
		// With userId "42" the path is "/service/message/user/42/fans/list"; the id is not
		// encoded.
		return DataRepository.apiBaseUrl + "/service/message/user/" + userId + "/fans/list";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserFansListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FriendListEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return User.class;
	}

	@Override
	protected CacheResult parseResult(Object data) {
		CacheResult result = null;
		if (data instanceof FriendListEntity) {
			FriendListEntity entity = (FriendListEntity)data;

			result = new CacheResult();
			result.result = entity.getResult();
            result.message = entity.getMsg();
            result.ret = entity.getRet();
			result.timestamp = entity.getTs();
			// When data is missing, records are null and the last id falls back to "0".
			result.records = entity.getData() != null ? entity.getData().getList() : null;
			result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
		}

		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new UserFansListEvent(
                cmdId,
                result.result == -1,
                cacheOnly, (List<User>)result.records));
	}
}
