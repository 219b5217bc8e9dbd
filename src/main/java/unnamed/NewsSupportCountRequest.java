/*
 * Asks for the supporter count of one news item and posts the reply data as a
 * NewsSupportCountEvent. The news id must be set before getUrl runs. parseResult copies the msg,
 * code, retCode, ts and data of a SupportCountEntity into a Result, which onResult reads.
 */
package unnamed;

import com.velbetix.ycq.entities.news.SupportCountEntity;
import com.velbetix.ycq.events.news.NewsSupportCountEvent;

import de.greenrobot.event.EventBus;

public class NewsSupportCountRequest extends CachingRequest {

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
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/supporter/count";
    }

    @Override
    protected Class getEventClass() {
        return NewsSupportCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // The data type is the entity's nested Data class, which is the same type that onResult
        // casts to.
        return SupportCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;

        // Any other entity type yields null.
        if (entity instanceof SupportCountEntity) {
            SupportCountEntity tmp = (SupportCountEntity) entity;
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
        // The third event argument is fixed at false, and failure means a code of exactly -1.
        EventBus.getDefault().post(
                new NewsSupportCountEvent(cmdId, result.code == -1, false, (SupportCountEntity.Data) result.data));
    }
}
