/*
 * Removes one message from a message board. The board is addressed by category and targetId, as in
 * the create request, and the message by msgId; no body is sent. The status-only response is
 * copied back into a new BaseEntity and posted as a DeleteLeaveMsgEvent. All three ids must be set
 * before getUrl is read.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.DeleteLeaveMsgEvent;

import de.greenrobot.event.EventBus;

public class DeleteLeaveMsgRequest extends CachingRequest {
	/**
	 * These are the same category values as in CreateLeaveMsgRequest, each already including its
	 * colon.
	 */
	public static final String TEAM_SOCCER = "team:soccer";
	public static final String TEAM_BASKETBALL = "team:basketball";
	public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
	public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
	public static final String COMPETITION2_SOCCER = "competition2:soccer";
	public static final String COMPETITION2_BASKETBALL = "competition2:basketball";

	private String category;
	private String targetId;
    private String msgId;

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

    @Override
    protected String getBody() {
        // No body is sent, unlike the post and comment deletes, which send a reason.
        return null;
    }

    @Override
    protected int getMethodIndex() {
        return 1;
    }

    @Override
    public String getUrl() {
        // With COMPETITION2_SOCCER, target "3" and message "11" the path is
        // /service/sports/message/board/competition2:soccer:3/msg/11/.
        return DataRepository.apiBaseUrl + "/service/sports/message/board/" + category + ":" + targetId + "/msg/" + msgId + "/";
    }

    @Override
    protected Class getEventClass() {
        return DeleteLeaveMsgEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result res = null;
        // Any response that is a BaseEntity or a subclass of it matches.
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
        // The status fields are copied into a fresh entity because there is no data object to pass
        // on.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(result.msg);
        entity.setResult(result.code);
        entity.setRet(result.retCode);
        EventBus.getDefault().post(
                new DeleteLeaveMsgEvent(cmdId, result.code == -1, false, entity));
    }
}
