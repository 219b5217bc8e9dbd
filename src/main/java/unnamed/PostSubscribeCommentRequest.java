/*
 * Sends a request to a post's comment-subscribe path using a method index the caller chooses.
 * getUrl builds the path from scope and post id, and parseResult copies a
 * SubscribePostCommentEntity's status and data into a Result. onResult posts that data as a
 * SubscribePostCommentEvent. setRequestMethod should run before sending, because getMethodIndex
 * returns the field as it is.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.group.SubscribePostCommentEvent;

import de.greenrobot.event.EventBus;

public class PostSubscribeCommentRequest extends CachingRequest {
    private String serviceScope = AppConstants.groupValue;
    private String postId;
    /**
     * Defaults to 0 when never set. It is passed through unchecked, so one class serves several
     * methods on the same URL.
     */
    private int requestMethod;

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected int getMethodIndex() {
        return requestMethod;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/" + serviceScope + "/post/" + postId + "/comment/subscribe/";
    }

    @Override
    protected Class getEventClass() {
        return SubscribePostCommentEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SubscribePostCommentEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SubscribePostCommentEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        // Returns null for any other object type. data may itself be null.
        Result result = null;
        if (obj instanceof SubscribePostCommentEntity) {
            SubscribePostCommentEntity entity = (SubscribePostCommentEntity) obj;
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
        // The third argument is always false, and the second is true only for result code -1.
        EventBus.getDefault().post(
                new SubscribePostCommentEvent(cmdId, result.code == -1, false, (SubscribePostCommentEntity.Data) result.data));
    }
}
