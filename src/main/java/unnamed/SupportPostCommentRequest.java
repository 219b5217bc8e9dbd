/*
 * Sends a request on the support path of one competition post comment, with a method index chosen
 * by the caller, and posts the returned SupportPostCommentEntity.Data in a
 * SupportCompetitionPostCommentEvent. getUrl and getMethodIndex read commentId and type, so both
 * setters belong before the request runs. parseResult maps the entity to a Result for onResult.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.competition.SupportCompetitionPostCommentEvent;

import de.greenrobot.event.EventBus;

public class SupportPostCommentRequest extends CachingRequest {

    private String commentId;
    /**
     * Zero by default. getMethodIndex returns whatever value is set, exactly as given, with no
     * range check.
     */
    private int type;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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
        // commentId "c1" gives .../competition/post/comment/c1/support/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/comment/" +
            commentId + "/support/";
    }

    @Override
    protected Class getEventClass() {
        return SupportCompetitionPostCommentEvent.class;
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
    protected Result parseResult(Object data) {
        Result result = null;
        if (data instanceof SupportPostCommentEntity) {
            SupportPostCommentEntity supportPostCommentEntity = (SupportPostCommentEntity) data;
            result = new Result();
            result.retCode = supportPostCommentEntity.getRet();
            result.code = supportPostCommentEntity.getResult();
            result.msg = supportPostCommentEntity.getMsg();
            // Unlike the post-level support request, this mapping keeps the server timestamp.
            result.ts = supportPostCommentEntity.getTs();
            result.data = supportPostCommentEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // result must be non-null here, because code and data are read from it directly.
        EventBus.getDefault().post(new SupportCompetitionPostCommentEvent(cmdId, result.code == -1, false,
                (SupportPostCommentEntity.Data) result.data));
    }
}
