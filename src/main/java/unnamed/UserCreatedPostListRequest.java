/*
 * Fetches a user's created posts from the "/post/list/created" path through the CachedRequest
 * flow, with no body and method index 3. A PostListEntity response becomes a CacheResult that
 * carries status, message, timestamp, a last id and the post records. dispatchResult then posts a
 * UserCreatedPostListEvent. That is the same event class the "list2" request posts, so subscribers
 * cannot tell the two paths apart by type.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.group.UserCreatedPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCreatedPostListRequest extends CachedRequest {

    private String userId;

    public UserCreatedPostListRequest() {

    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        // Example: userId "u1" gives apiBaseUrl + "/service/group/user/u1/post/list/created".
        return DataRepository.apiBaseUrl + "/service/group/user/" + userId + "/post/list/created";
    }

    @Override
    protected Class getEventClass() {
        return UserCreatedPostListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // The element type of the records list, not the PostListEntity itself.
        return Post.class;
    }

    @Override
    protected CacheResult parseResult(Object ret) {
        CacheResult result = null;
        if (ret instanceof PostListEntity) {
            PostListEntity entity = (PostListEntity)ret;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // Example: when getData is null, lastId is "0" and records null; otherwise both come
            // from the data's getLast_id and getList.
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {

        // Passes the inherited cacheOnly flag through unchanged; records are cast to a raw List,
        // and code -1 is reported as failure.
        EventBus.getDefault().post(new UserCreatedPostListEvent(cmdId, cacheResult.result == -1, cacheOnly, (List) cacheResult.records));
    }
}
