/*
 * Sends a support for one news item and posts the reply data as a SupportNewsEvent on the default
 * EventBus. The news id must be set before getUrl runs. parseResult copies the msg, code, retCode,
 * ts and data of a SupportNewsEntity into a Result, and onResult posts that data with cmdId.
 */
package unnamed;

import com.velbetix.ycq.entities.news.SupportNewsEntity;
import com.velbetix.ycq.events.news.SupportNewsEvent;

import de.greenrobot.event.EventBus;

public class SupportNewsRequest extends CachingRequest {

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
        // This path has no trailing slash, unlike the comment and share paths.
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/support";
    }

    @Override
    protected Class getEventClass() {
        return SupportNewsEvent.class;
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
        // Only a code of -1 marks failure, and the third argument is fixed at false.
        EventBus.getDefault().post(
                new SupportNewsEvent(cmdId, result.code == -1, false, (SupportNewsEntity.Data) result.data));
    }
}
