/*
 * Fetches the news list from a fixed address, so no setter has to run first. parseResult copies
 * the status, timestamp, paging cursor and items of a NewsListEntity into a CacheResult.
 * dispatchResult then posts those items as a NewsListEvent with cmdId and the inherited cacheOnly
 * flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.news.NewsListEntity;
import com.velbetix.ycq.events.news.NewsListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsListRequest extends CachedRequest {

    @Override
    public String getUrl() {
        // The URL built here carries no id and no paging parameter.
        return DataRepository.apiBaseUrl + "/service/news/list";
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
    protected Class getEventClass() {
        return NewsListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return NewsListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return News.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult result = null;

        // For any other entity type the method returns null.
        if (entity instanceof NewsListEntity) {
            NewsListEntity tmp = (NewsListEntity) entity;
            result = new CacheResult();

            result.message = tmp.getMsg();
            result.result = tmp.getResult();
            result.ret = tmp.getRet();
            result.timestamp = tmp.getTs();

            // Both fields fall back when data is absent: the cursor to "0" and records to null.
            result.lastId = tmp.getData() == null ? "0" : tmp.getData().getLast_id();
            result.records = tmp.getData() == null ? null : tmp.getData().getList();
        }

        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Receivers must allow a null list and check cacheOnly to tell cached from fresh data; -1
        // means failure.
        EventBus.getDefault().post(
                new NewsListEvent(cmdId, result.result == -1, cacheOnly, (List<News>) result.records));
    }
}
