/*
 * Loads the friend list and posts it as a UserFriendListEvent on the default EventBus. The URL is
 * fixed and takes no user id; parseResult reads a FriendListEntity into a CacheResult with code,
 * message, return code, timestamp, records and last id, and dispatchResult casts the records to a
 * list of User.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.relation.FriendListEntity;
import com.velbetix.ycq.events.relation.UserFriendListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查询我的好友列表
 */
public class UserFriendListTask extends CachedRequest {

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/user/friend/list";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserFriendListEvent.class;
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
			result.records = entity.getData() != null ? entity.getData().getList() : null;
			// Missing data leaves records null and sets the last id to "0".
			result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
		}

		return result;
	}

    @Override
    protected void dispatchResult(CacheResult result) {
        // The flag is true only for result code -1; cacheOnly is passed unchanged.
        EventBus.getDefault().post(new UserFriendListEvent(
                cmdId,
                result.result == -1,
                cacheOnly, (List<User>)result.records));
    }
}
