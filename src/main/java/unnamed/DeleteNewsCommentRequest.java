/*
 * Deletes one news comment, identified only by the comment id in the URL path, using method index
 * 1 and no body. The parsed DeleteCommentEntity is copied into a Result and posted as a
 * DeleteNewsCommentEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.news.DeleteCommentEntity;
import com.velbetix.ycq.events.news.DeleteNewsCommentEvent;

import de.greenrobot.event.EventBus;

public class DeleteNewsCommentRequest extends CachingRequest{
    private String commentId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    protected int getMethodIndex() {
        return 1;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // With commentId "9" the URL ends in /service/news/comment/9. The id must be set first,
        // because a null id is concatenated as "null".
        return DataRepository.apiBaseUrl + "/service/news/comment/" + commentId;
    }

    @Override
    protected Class getEventClass() {
        return DeleteNewsCommentEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DeleteCommentEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return DeleteCommentEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        // A non-matching object yields null. Unlike the count and support requests, ts is not
        // copied from the entity here.
        if (obj instanceof DeleteCommentEntity) {
            DeleteCommentEntity entity = (DeleteCommentEntity) obj;
            result = new Result();
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.retCode = entity.getRet();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new DeleteNewsCommentEvent(cmdId, (result.code == (-1)), false, (DeleteCommentEntity.Data) result.data));
    }

}
