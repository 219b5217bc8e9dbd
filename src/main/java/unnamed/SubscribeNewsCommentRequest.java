/*
 * Sends a comment-subscription request for one news item and posts the reply data as a
 * SubscribeNewsCommentEvent. Unlike most requests here, the method index is not fixed: the caller
 * picks it with setRequestType before sending. parseResult copies a SubscribePostCommentEntity
 * into a Result, and onResult posts its Data.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.news.SubscribeNewsCommentEvent;

import de.greenrobot.event.EventBus;

/**
 * 内容详情订阅
 */
public class SubscribeNewsCommentRequest extends CachingRequest {

    private String newsId; //内容id
    /**
     * getMethodIndex returns this as is. Left unset it is 0, whereas the requests with a fixed
     * index return 3.
     */
    private int requestType;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/comment/subscribe/";
    }

    @Override
    protected Class getEventClass() {
        return SubscribeNewsCommentEvent.class;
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
    protected Result parseResult(Object entity) {
        Result result = null;

        // Any other entity type yields null, and no timestamp is copied.
        if (entity instanceof SubscribePostCommentEntity) {
            SubscribePostCommentEntity tmp = (SubscribePostCommentEntity) entity;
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
        // A code of exactly -1 marks failure, and the third argument is always false.
        EventBus.getDefault().post(
                new SubscribeNewsCommentEvent(cmdId, result.code == -1, false,
                        (SubscribePostCommentEntity.Data) result.data));
    }
}
