/*
 * Withdraws support from one news item through a bodiless request whose only input is the news id
 * in the URL path. It then converts the parsed SupportNewsEntity into a Result and posts that as a
 * CancelSupportNewsEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.news.CancelSupportNewsEvent;

import de.greenrobot.event.EventBus;

/**
 * 点赞相关类
 */
public class CancelSupportNewsRequest extends CachingRequest {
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
        // With newsId "42" the URL ends in /service/news/42/support/cancle/. An unset id is
        // concatenated as the text "null".
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/support/cancle/";
    }

    @Override
    protected Class getEventClass() {
        return CancelSupportNewsEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportNewsEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SupportNewsEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        // Any other object type leaves result null. On a match, ts is copied along with msg, code,
        // retCode and data.
        if (obj instanceof SupportNewsEntity) {
            SupportNewsEntity entity = (SupportNewsEntity) obj;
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
        // The event's first flag is true only when the result code is -1.
        EventBus.getDefault().post(new CancelSupportNewsEvent(cmdId, (result.code == (-1)), false, (SupportNewsEntity.Data) result.data));
    }
}
