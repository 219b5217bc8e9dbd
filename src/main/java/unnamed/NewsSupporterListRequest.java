/*
 * Fetches the users who supported one news item and posts them as a NewsSupporterListEvent. The
 * news id must be set before getUrl runs. parseResult maps a SupporterListEntity into a
 * CacheResult, and dispatchResult sends its records, cast to a User list, with cmdId and
 * cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.news.SupporterListEntity;
import com.velbetix.ycq.events.news.NewsSupporterListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsSupporterListRequest extends CachedRequest {

    private String newsId;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/supporter/list";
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
        return NewsSupporterListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupporterListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult result = null;

        if (entity instanceof SupporterListEntity) {
            SupporterListEntity tmp = (SupporterListEntity) entity;
            result = new CacheResult();

            result.message = tmp.getMsg();
            result.result = tmp.getResult();
            result.ret = tmp.getRet();
            result.timestamp = tmp.getTs();

            // Without a data block, the cursor and ext1 both fall back to "0" and records fall
            // back to null.
            result.lastId = tmp.getData() == null ? "0" : tmp.getData().getLast_id();
            // ext1 holds the news id reported in the reply data, while the event below carries
            // only the records.
            result.ext1 = tmp.getData() == null ? "0" : tmp.getData().getNews_id();
            result.records = tmp.getData() == null ? null : tmp.getData().getList();
        }

        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Only a code of -1 marks failure.
        EventBus.getDefault().post(
                new NewsSupporterListEvent(cmdId, result.result == -1, cacheOnly, (List<User>) result.records));
    }
}
