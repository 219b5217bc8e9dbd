/*
 * Fetches the list of blocked users and posts it as a UserBlockListEvent on the default EventBus.
 * The URL needs no user id; parseResult reads the response as a FriendListEntity, the same entity
 * the fans, follow and friend list tasks use, and dispatchResult casts the records to a list of
 * User.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.relation.FriendListEntity;
import com.velbetix.ycq.events.relation.UserBlockListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserBlockListTask extends CachedRequest {

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/user/blocking/list";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserBlockListEvent.class;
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
			// Only records are taken from the data here, with no last id; missing data leaves them
			// null.
			result.records = entity.getData() != null ? entity.getData().getList() : null;
		}

		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// cacheOnly is passed through as the third argument.
		EventBus.getDefault().post(new UserBlockListEvent(
                cmdId,
                result.result == -1,
                cacheOnly, (List<User>)result.records));
	}
}
