/*
 * Fetches a single news item by id and posts it as a NewsDetailEvent on the default EventBus. It
 * extends CachingRequest rather than CachedRequest. parseResult fills a Result with msg, code,
 * retCode and data, and onResult reads that Result. The id must be set before getUrl runs.
 */
package unnamed;

import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.news.NewsDetailEntity;
import com.velbetix.ycq.events.news.NewsDetailEvent;

import de.greenrobot.event.EventBus;

public class NewsDetailRequest extends CachingRequest {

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
        // No trailing slash or query is added here, and an unset id puts the text "null" into the
        // path.
        return DataRepository.apiBaseUrl + "/service/news/" + newsId;
    }

    @Override
    protected Class getEventClass() {
        return NewsDetailEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return NewsDetailEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return News.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        // An entity of any other type leaves the result null. No timestamp is copied in this
        // parser.
        if (entity instanceof NewsDetailEntity) {
            NewsDetailEntity tmp = (NewsDetailEntity) entity;
            result = new Result();

            result.msg = tmp.getMsg();
            result.code = tmp.getResult();
            result.retCode = tmp.getRet();
            result.data = tmp.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
            // The third event argument is always false here, unlike the list requests that pass
            // cacheOnly.
            EventBus.getDefault().post(new NewsDetailEvent(cmdId, result.code == -1, false, (News) result.data));
    }
}
