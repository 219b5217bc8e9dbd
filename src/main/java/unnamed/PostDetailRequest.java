/*
 * Fetches one post by id under a service type that defaults to AppConstants.groupValue. The reply
 * is decoded as a PostEntity whose data is a Post. parseResult copies status, message, data and
 * timestamp into a Result, and onResult posts the Post as a PostDetailEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.group.PostDetailEvent;

import de.greenrobot.event.EventBus;

public class PostDetailRequest extends CachingRequest {
    private String postId;
    private String type = AppConstants.groupValue;

    public void setType(String type) {
        this.type = type;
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
        // Type "t" and post "p1" give "/service/t/post/p1"; postId must be set before the URL is
        // built.
        return DataRepository.apiBaseUrl + "/service/" + type + "/post/" + postId;
    }

    @Override
    protected Class getEventClass() {
        return PostDetailEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        // Null for any object that is not a PostEntity.
        Result result = null;
        if (obj instanceof PostEntity) {
            PostEntity output = (PostEntity) obj;
            result = new Result();
            result.retCode = output.getRet();
            result.code = output.getResult();
            result.msg = output.getMsg();
            result.data = output.getData();
            // The timestamp is kept in the Result but not passed on by onResult.
            result.ts = output.getTs();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag true only for code -1 and cache flag always false. Data is cast to Post, matching
        // getDataClass.
        EventBus.getDefault().post(new PostDetailEvent(cmdId, result.code == -1, false, (Post) result.data));
    }

}
