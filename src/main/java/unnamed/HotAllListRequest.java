/*
 * Fetches the hot list from a fixed path and posts its records as a HotAllListEvent on the default
 * EventBus. The URL carries no parameters of its own. buildRequestUrl disables the version flag
 * and appends "&v=1.4". parseResult copies the status fields and the data's list and word into a
 * CacheResult. dispatchResult forwards only the list, together with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.HotAllListEntity;
import com.velbetix.ycq.events.match.HotAllListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotAllListRequest
        extends CachedRequest {

    private String sportType = "soccer";
    private List<String> tags;

    /**
     * The version flag is set before the superclass builds url, and "&v=1.4" is appended after
     * that call returns.
     */
    @Override public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    @Override public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/sports/hot/all/";
    }

    @Override protected Class getEventClass() {
        return HotAllListEvent.class;
    }

    @Override protected Class getEntityClass() {
        return HotAllListEntity.class;
    }

    @Override protected Class getDataClass() {
        return Model.class;
    }

    /**
     * Any entity other than a HotAllListEntity yields null. With null data, both records and ext1
     * are null.
     */
    @Override protected CacheResult parseResult(Object entity) {
        CacheResult result = null;
        if (entity instanceof HotAllListEntity) {
            HotAllListEntity hotAllListEntity = (HotAllListEntity) entity;
            result = new CacheResult();
            result.result = hotAllListEntity.getResult();
            result.ret = hotAllListEntity.getRet();
            result.message = hotAllListEntity.getMsg();
            result.records = hotAllListEntity.getData() != null
                    ? hotAllListEntity.getData().getList() : null;
            result.ext1 = hotAllListEntity.getData() != null
                    ? hotAllListEntity.getData().getWord() : null;
        }
        return result;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // ext1 is filled in parseResult but is not passed here. The event gets the -1 check on
        // result, cacheOnly and the raw list.
        EventBus.getDefault()
                .post(new HotAllListEvent(cmdId, result.result == -1,
                        cacheOnly, (List) result.records));
    }
}
