/*
 * Deletes one discussion message by id. The message id set by the caller goes into the URL and no
 * body is sent; the decoded DeleteDiscussEntity is copied into a Result, which onResult posts as a
 * DeleteDiscussEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.discuss.DeleteDiscussEntity;
import com.velbetix.ycq.events.discuss.DeleteDiscussEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除评论
 *
 */
public class DeleteDiscussRequest extends CachingRequest {

    private String messageId; //messageId

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override protected int getMethodIndex() {
        return 1;
    }

    /**
     * No request body; the message id travels only in the path.
     */
    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // e.g. message id "88" gives .../room/message/88/; unlike creation, no competition id
        // appears in this path.
        return DataRepository.apiBaseUrl + "/service/sports/competition/room/message/"+messageId+"/";
    }

    @Override protected Class getEventClass() {
        return DeleteDiscussEvent.class;
    }

    @Override protected Class getEntityClass() {
        return DeleteDiscussEntity.class;
    }

    @Override protected Class getDataClass() {
        return DeleteDiscussEntity.Data.class;
    }

    /**
     * Returns null for anything that is not a DeleteDiscussEntity; otherwise copies the four
     * response fields.
     */
    @Override protected Result parseResult(Object obj) {
        Result result = null;
        if( obj instanceof DeleteDiscussEntity ){
            DeleteDiscussEntity entity = (DeleteDiscussEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        EventBus.getDefault().post(new DeleteDiscussEvent(cmdId,result.code == -1,false, (DeleteDiscussEntity.Data) result.data));
    }
}
