/*
 * Sends a request to the support path of one competition room message, using a method index the
 * caller chooses. getUrl builds the path from messageId, and parseResult copies a
 * SupportPostCommentEntity's status fields, timestamp and data into a Result. onResult posts that
 * data as a SupportDiscussCommentEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.group.SupportDiscussCommentEvent;

import de.greenrobot.event.EventBus;

public class SupportDiscussCommentRequest extends CachingRequest {
    private String messageId;
    /**
     * Defaults to 0 until setRequestMethod is called, and getMethodIndex returns it without
     * checks.
     */
    private int requestMethod;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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
        // By string concatenation, an unset messageId gives ".../room/msg/null/support/".
        return DataRepository.apiBaseUrl + "/service/sports/competition/room/msg/" + messageId + "/support/";
    }

    @Override
    protected Class getEventClass() {
        return SupportDiscussCommentEvent.class;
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
    protected Result parseResult(Object obj) {
        Result result = null;
        if (obj instanceof SupportPostCommentEntity) {
            SupportPostCommentEntity entity = (SupportPostCommentEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            // The timestamp is copied as well, so ts is available to whatever handles the Result.
            result.ts = entity.getTs();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third argument is always false, and the second is true only for result code -1.
        EventBus.getDefault().post(
                new SupportDiscussCommentEvent(cmdId, result.code == -1, false, (SupportPostCommentEntity.Data) result.data));
    }
}
