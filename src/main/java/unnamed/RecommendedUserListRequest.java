/*
 * Fetches the recommended user list with no body, through CachedRequest rather than
 * CachingRequest. parseResult turns a UserListEntity into a CacheResult holding the user records,
 * the last id and the timestamp, and dispatchResult posts those records in a UserListEvent
 * together with the cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.user.UserListEntity;
import com.velbetix.ycq.events.user.UserListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RecommendedUserListRequest extends CachedRequest {
    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/group/recommend/user/list/";
    }

    @Override
    protected Class getEventClass() {
        return UserListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult result = null;

        if (entity instanceof UserListEntity) {
            UserListEntity userListEntity = (UserListEntity) entity;
            result = new CacheResult();
            // When the reply has no data block, lastId falls back to an empty string and records
            // to null, so the event then carries a null list.
            result.lastId = userListEntity.getData() != null ? userListEntity.getData().getLast_id() : "";
            result.timestamp = userListEntity.getTs();
            result.result = userListEntity.getResult();
            result.ret = userListEntity.getRet();
            result.message = userListEntity.getMsg();
            result.records = userListEntity.getData() != null ? userListEntity.getData().getList() : null;
        }

        return result;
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
    protected void dispatchResult(CacheResult result) {
        // The unchecked cast relies on parseResult having stored the entity's user list in
        // records.
        UserListEvent event = new UserListEvent(cmdId, result.result == -1, cacheOnly, (List<User>)result.records);
        EventBus.getDefault().post(event);
    }
}
