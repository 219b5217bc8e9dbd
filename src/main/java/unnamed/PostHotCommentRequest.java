/*
 * Fetches the hot comments of one post within a service scope. getUrl builds the path from scope
 * and post id, and parseResult turns a CommentListEntity into a CacheResult holding the last id
 * and comment list. dispatchResult posts that list as a PostHotCommentListEvent along with the
 * cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.group.PostHotCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostHotCommentRequest extends CachedRequest{
    /**
     * Starts as AppConstants.groupValue. setServiceScope replaces the path segment after
     * "/service/", so the same request class can address another scope.
     */
    private String serviceScope = AppConstants.groupValue;
    private String postId;

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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
        return DataRepository.apiBaseUrl + "/service/" + serviceScope + "/post/" + postId + "/comment/hot/";
    }

    @Override
    protected Class getEventClass() {
        return PostHotCommentListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Comment.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult result = null;
        if (object instanceof CommentListEntity) {
            CommentListEntity entity = (CommentListEntity) object;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            // No ext1 is filled here. A missing data block gives lastId "0" and records null, and
            // any object that is not a CommentListEntity gives a null result.
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1. The comment list is cast unchecked
        // to List<Comment> and may be null.
        EventBus.getDefault().post(new PostHotCommentListEvent(cmdId,cacheResult.result==-1,cacheOnly,(List<Comment>)cacheResult.records));
    }
}
