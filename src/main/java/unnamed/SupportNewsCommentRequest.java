/*
 * Sends a support request for one news comment and posts the reply data as a
 * SupportNewsCommentEvent. The comment id goes into the URL path and the method index comes from
 * setRequestType, so both must be set before sending. parseResult copies a
 * SupportPostCommentEntity into a Result, which onResult reads.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.news.SupportNewsCommentEvent;

import de.greenrobot.event.EventBus;

public class SupportNewsCommentRequest extends CachingRequest {

    private String commentId; // 评论ID
    /**
     * getMethodIndex returns this value unchanged, and if it is never set it is the int default 0.
     */
    private int requestType;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected int getMethodIndex() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // The path is keyed by the comment id alone, with no news id.
        return DataRepository.apiBaseUrl + "/service/news/comment/" + commentId + "/support/";
    }

    @Override
    protected Class getEventClass() {
        return SupportNewsCommentEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportPostCommentEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SupportPostCommentEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        // Other entity types yield null, and ts is not copied.
        if (entity instanceof SupportPostCommentEntity) {
            SupportPostCommentEntity tmp = (SupportPostCommentEntity) entity;
            result = new Result();

            result.retCode = tmp.getRet();
            result.code = tmp.getResult();
            result.msg = tmp.getMsg();
            result.data = tmp.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(
                new SupportNewsCommentEvent(cmdId, result.code == -1, false,
                        (SupportPostCommentEntity.Data) result.data));
    }
}
