/*
 * Removes a competition post comment by sending an optional reason in the JSON body to the
 * comment's path. The response has no data class, so only the status fields are parsed into a
 * Result. They are then copied back into a fresh BaseEntity, which the
 * DeleteCompetitionPostCommentEvent carries.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.group.DeleteCompetitionPostCommentEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DeleteCompetitionPostCommentRequest extends CachingRequest {
    private String commentId;
    private String reason;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    protected int getMethodIndex() {
        // Slot 1 is the value each delete request in this set returns.
        return 1;
    }

    @Override
    protected String getBody() {
        JSONObject object = new JSONObject();
        try {
            // A null reason removes the key, and the body is then "{}".
            object.put("reason", reason);
        } catch (Exception ex) {

        }
        return object.toString();
    }

    @Override
    public String getUrl() {
        // commentId "5" gives /service/sports/competition/post/comment/5/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/comment/"
                + commentId + "/";
    }

    @Override
    protected Class getEventClass() {
        return DeleteCompetitionPostCommentEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // There is no data class, so parseResult reads only the status fields of the BaseEntity.
        return null;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result res = null;
        if (obj instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) obj;
            res = new Result();
            res.code = entity.getResult();
            res.msg = entity.getMsg();
            res.retCode = entity.getRet();
        }
        return res;
    }

    @Override
    protected void onResult(Result result) {
	    // Rebuilt so that subscribers get the message, result code and ret code together in one
	    // entity object.
	    BaseEntity entity = new BaseEntity();
	    entity.setMsg(result.msg);
	    entity.setResult(result.code);
	    entity.setRet(result.retCode);
        EventBus.getDefault().post(
                new DeleteCompetitionPostCommentEvent(cmdId, result.code == -1, false, entity));
    }
}
