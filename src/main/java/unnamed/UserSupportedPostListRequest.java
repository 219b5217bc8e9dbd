/*
 * Fetches the posts a user has supported and posts them as a UserSupportedPostListEvent. The user
 * id goes into the path from getUrl, and the base class builds the URL. parseResult maps the
 * PostListEntity into a CacheResult with the paging id and timestamp, and dispatchResult posts the
 * records.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.group.UserSupportedPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSupportedPostListRequest extends CachedRequest {
    /**
     * Must be set before the URL is built; if unset, the path contains null.
     */
    private String userId;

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
        return DataRepository.apiBaseUrl + "/service/group/user/" +
                userId + "/post/support/list";
    }

    @Override
    protected Class getEventClass() {
        return UserSupportedPostListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof PostListEntity) {
            PostListEntity postListEntity = (PostListEntity) object;
            cacheResult = new CacheResult();
            cacheResult.ret = postListEntity.getRet();
            cacheResult.result = postListEntity.getResult();
            cacheResult.message = postListEntity.getMsg();
            cacheResult.timestamp = postListEntity.getTs();
            // Without a data block, lastId becomes "0" here, whereas the hotline requests use an
            // empty string; records become null.
            cacheResult.lastId = postListEntity.getData() != null ? postListEntity.getData().getLast_id() : "0";
            cacheResult.records =
                    (postListEntity.getData() != null ? postListEntity.getData().getList() : null);
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The error flag is true only for result -1. Records are cast to a list of Post, and
        // cacheOnly comes from the base class.
        EventBus.getDefault().post(new
                        UserSupportedPostListEvent(
                        cmdId, cacheResult.result == -1, cacheOnly,
                        (List<Post>) cacheResult.records
                )
        );
    }
}
