/*
 * Builds a body-less request to a comment's support endpoint, using a service path segment and the
 * comment id. The parsed SupportPostCommentEntity is copied into a Result. Its data is then posted
 * on the default EventBus as a SupportPostCommentEvent. Set the comment id and support type before
 * the request runs, because the support type is also what getMethodIndex hands to the base class.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.group.SupportPostCommentEvent;

import de.greenrobot.event.EventBus;

public class CommentSupportRequest extends CachingRequest {

    private String service = AppConstants.groupValue;

    private String commentId;

    /**
     * getMethodIndex returns this unchanged, so it must be set to a valid index; if setSupportType
     * is never called it stays 0.
     */
    private int supportType;

    public CommentSupportRequest() {

    }

    public void setService(String service) {
        this.service = service;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected int getMethodIndex() {
        return supportType;
    }

    public void setSupportType(int supportType) {
        this.supportType = supportType;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Example: service "s1" and commentId "42" give apiBaseUrl +
        // "/service/s1/post/comment/42/support/"; an unset commentId is concatenated as the text
        // "null".
        return DataRepository.apiBaseUrl + "/service/" + service + "/post/comment/" + commentId + "/support/";
    }

    @Override
    protected Class getEventClass() {
        return SupportPostCommentEvent.class;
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
    protected Result parseResult(Object ret) {
        // Stays null unless ret is a SupportPostCommentEntity, so only that type produces a
        // Result.
        Result result = null;
        if (ret instanceof SupportPostCommentEntity) {
            SupportPostCommentEntity entity = (SupportPostCommentEntity)ret;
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
        // The failure flag is true only when the result code is -1, and the third argument is
        // always false here.
        EventBus.getDefault().post(new SupportPostCommentEvent(cmdId, result.code == -1, false, (SupportPostCommentEntity.Data) result.data));
    }
}
