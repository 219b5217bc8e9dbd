/*
 * Fetches the comment count of one news item with a bodiless request keyed by the news id in the
 * path. It publishes the parsed CommentCountEntity.Data to subscribers as a NewsCommentCountEvent
 * on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.news.CommentCountEntity;
import com.velbetix.ycq.events.news.NewsCommentCountEvent;

import de.greenrobot.event.EventBus;

public class NewsCommentCountRequest extends CachingRequest {
    private String newsId;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // With newsId "42" the URL ends in /service/news/42/comment/count.
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/comment/count";
    }

    @Override
    protected Class getEventClass() {
        return NewsCommentCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CommentCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        // A response parsed into any other type gives null. On a match, ts is copied along with
        // msg, code, retCode and data.
        if (obj instanceof CommentCountEntity) {
            CommentCountEntity entity = (CommentCountEntity) obj;
            result = new Result();
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.retCode = entity.getRet();
            result.ts = entity.getTs();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The first event flag is true only for result code -1. The data is cast to
        // CommentCountEntity.Data, the type getDataClass names.
        EventBus.getDefault().post(new NewsCommentCountEvent(cmdId, (result.code == (-1)), false, (CommentCountEntity.Data) result.data));
    }
}
