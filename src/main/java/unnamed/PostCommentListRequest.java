/*
 * Loads the comments of one post, optionally filtered, as a cached request. Type, post id and
 * filter build the URL. The CommentListEntity reply is flattened into a CacheResult whose ext1
 * carries the data's before_count as text. dispatchResult posts the Comment records together with
 * that count in a PostCommentListEvent.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.group.PostCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostCommentListRequest extends CachedRequest {
    private String postId;
    private String filter;
    /**
     * Defaults to AppConstants.groupValue and forms the path segment after /service/.
     */
    private String type = AppConstants.groupValue;

    public void setType(String type) {
        this.type = type;
    }

    public void setFilter(String filter) {
        this.filter = filter;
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
        // With type "t", post "p1" and filter "x" the URL ends in
        // "/service/t/post/p1/comment/list/?fn=13&f=x"; an empty or null filter omits the &f part.
        return DataRepository.apiBaseUrl + "/service/" + type + "/post/" + postId + "/comment/list/?fn=13" + (!TextUtils.isEmpty(filter) ? ("&f=" + filter) : "");
    }

    @Override
    protected Class getEventClass() {
        return PostCommentListEvent.class;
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
    protected CacheResult parseResult(Object obj) {
        // Null unless obj is a CommentListEntity.
        CacheResult result = null;
        if (obj instanceof CommentListEntity) {
            CommentListEntity output = (CommentListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
            // before_count is turned into a string, e.g. 5 becomes "5"; without data, ext1 is
            // null, lastId "0" and records null.
            result.ext1 = output.getData() != null ? (output.getData().getBefore_count() + "") : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Unlike the other list events, this one also receives ext1, the count string or null.
        EventBus.getDefault().post(new PostCommentListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records, result.ext1));
    }
}
