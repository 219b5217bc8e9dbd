/*
 * Fetches the comment count of one post, under a service type that defaults to
 * AppConstants.groupValue and can be replaced. The post id and type go into the URL path, and the
 * reply is decoded as PostCommentCountEntity. parseResult keeps its Data in a Result, and onResult
 * posts that Data as a PostCommentCountEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.PostCommentCountEntity;
import com.velbetix.ycq.events.group.PostCommentCountEvent;

import de.greenrobot.event.EventBus;

public class PostCommentCountRequest extends CachingRequest {
    private String postId;
    /**
     * The type becomes the first path segment after /service/, so setType switches the same
     * request to another service path.
     */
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
        // With type "t" and post "p1" the URL ends in "/service/t/post/p1/comment/count/"; postId
        // must be set first.
        return DataRepository.apiBaseUrl + "/service/" + type + "/post/" + postId + "/comment/count/";
    }

    @Override
    protected Class getEventClass() {
        return PostCommentCountEvent.class;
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
        // Stays null for any other entity type.
        Result result = null;
        if (obj instanceof PostCommentCountEntity) {
            PostCommentCountEntity output = (PostCommentCountEntity) obj;
            result = new Result();
            result.retCode = output.getRet();
            result.code = output.getResult();
            result.msg = output.getMsg();
            result.data = output.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag true only for code -1, cache flag always false.
        EventBus.getDefault().post(new PostCommentCountEvent(cmdId, result.code == -1, false, (PostCommentCountEntity.Data) result.data));
    }
}
