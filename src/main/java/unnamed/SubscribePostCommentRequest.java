/*
 * Sends a request on the comment-subscribe path of one post, using a method index the caller
 * chooses, and posts the returned SubscribePostCommentEntity.Data in a
 * SubscribeCompetitionPostCommentEvent. setPostId and setType should be called before the request
 * is built, since getUrl and getMethodIndex read them. parseResult fills a Result, and onResult
 * posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.competition.SubscribeCompetitionPostCommentEvent;

import de.greenrobot.event.EventBus;

public class SubscribePostCommentRequest extends CachingRequest {

    private String postId;
    /**
     * Returned as the method index. It stays 0 if setType is never called, unlike the fixed 3 in
     * most requests here.
     */
    private int type;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected int getMethodIndex() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // postId "9" gives .../competition/post/9/comment/subscribe/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/comment/subscribe/";
    }

    @Override
    protected Class getEventClass() {
        return SubscribeCompetitionPostCommentEvent.class;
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
    protected Result parseResult(Object data) {
        Result result = null;
        if (data instanceof SubscribePostCommentEntity) {
            SubscribePostCommentEntity subscribePostCommentEntity = (SubscribePostCommentEntity) data;
            result = new Result();
            result.retCode = subscribePostCommentEntity.getRet();
            result.code = subscribePostCommentEntity.getResult();
            result.msg = subscribePostCommentEntity.getMsg();
            // No ts is copied in this mapping.
            result.data = subscribePostCommentEntity.getData();;
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third argument is fixed at false; the second is true only when code is -1.
        EventBus.getDefault().post(new SubscribeCompetitionPostCommentEvent(cmdId, result.code == -1, false,
                (SubscribePostCommentEntity.Data) result.data));
    }

}
