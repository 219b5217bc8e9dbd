/*
 * Fetches a comment list from a fixed endpoint with no post id, decoded as CommentListEntity with
 * Comment records. parseResult copies status, message, last id and list into a CacheResult, and
 * dispatchResult posts the list as a MyCommentListEvent. It shares entity and record types with
 * PostCommentListRequest but does not read before_count.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.group.MyCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCommentListRequest extends CachedRequest {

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
        // The query parameter fn=13 is the same one PostCommentListRequest sends.
        return DataRepository.apiBaseUrl + "/service/group/post/comment/list/?fn=13";
    }

    @Override
    protected Class getEventClass() {
        return MyCommentListEvent.class;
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
        // Any object that is not a CommentListEntity gives null.
        CacheResult result = null;
        if (obj instanceof CommentListEntity) {
            CommentListEntity output = (CommentListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            // A missing data block yields lastId "0" and null records.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The flag is true only when result is -1.
        EventBus.getDefault().post(new MyCommentListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
