/*
 * Asks for a post's comment count after a given comment id. getUrl builds the path from postId and
 * lastCommentId, and parseResult copies a PostCommentCountEntity's ret, result, message and data
 * into a Result. onResult posts that data as a PostNewCommentCountEvent on the default EventBus.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.group.PostCommentCountEntity;
import com.velbetix.ycq.events.group.PostNewCommentCountEvent;

import de.greenrobot.event.EventBus;

public class PostCommentCountRequest2 extends CachingRequest {
    private String postId;
    private String lastCommentId;

    public void setLastCommentId(String lastCommentId) {
        this.lastCommentId = lastCommentId;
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
        // A null or empty lastCommentId leaves the path ending in "/after/" rather than
        // "/after/null". For example, postId "42" with no last id gives
        // ".../post/42/comment/count/after/". postId has no such guard.
        return DataRepository.apiBaseUrl + "/service/group/post/"+postId+"/comment/count/after/"
                +(TextUtils.isEmpty(lastCommentId)?"":lastCommentId);
    }

    @Override
    protected Class getEventClass() {
        return PostNewCommentCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostCommentCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PostCommentCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        // Returns null unless the object is a PostCommentCountEntity. data is stored as it comes
        // and may be null.
        Result result = null;
        if (obj instanceof PostCommentCountEntity) {
            PostCommentCountEntity entity = (PostCommentCountEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third argument is always false here, and the second is true only for result code -1.
        EventBus.getDefault().post(new PostNewCommentCountEvent(cmdId,result.code==-1,false,(PostCommentCountEntity.Data)result.data));
    }
}
