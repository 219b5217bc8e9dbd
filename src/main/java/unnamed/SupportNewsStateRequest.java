/*
 * Queries the supported status of one news item on the status/supported path and posts the reply
 * data as a SupportNewsStateEvent. It reads the same SupportNewsEntity and Data types as
 * SupportNewsRequest, so both events carry the same payload type. parseResult fills a Result from
 * the entity, and onResult posts its data.
 */
package unnamed;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.news.SupportNewsStateEvent;

import de.greenrobot.event.EventBus;

/**
 * 判断是否已赞
 */
public class SupportNewsStateRequest extends CachingRequest {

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
        // An unset news id appears in the path as the text "null".
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/status/supported";
    }

    @Override
    protected Class getEventClass() {
        return SupportNewsStateEvent.class;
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
    protected Result parseResult(Object entity) {
        Result result = null;

        // Any other entity type yields null.
        if (entity instanceof SupportNewsEntity) {
            SupportNewsEntity tmp = (SupportNewsEntity) entity;
            result = new Result();

            result.msg = tmp.getMsg();
            result.code = tmp.getResult();
            result.retCode = tmp.getRet();
            result.ts = tmp.getTs();
            result.data = tmp.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // A code of exactly -1 marks failure, and the third argument is always false.
        EventBus.getDefault().post(
                new SupportNewsStateEvent(cmdId, result.code == -1, false, (SupportNewsEntity.Data) result.data));
    }
}
