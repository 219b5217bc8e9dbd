/*
 * Fetches the latest visitor timeline through CachedRequest by supplying the URL, an empty body
 * and the classes to parse into. It turns the parsed HomeTimelineEntity into a CacheResult and
 * posts that result as a LatestTimelineEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.entities.timeline.HomeTimelineEntity;
import com.velbetix.ycq.events.visitor.LatestTimelineEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Fetches the latest timeline items of the visitor home and posts a LatestTimelineEvent.
 */
public class LatestTimelineTask extends CachedRequest {
    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        // Returns null because this request has no body of its own.
        return null;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/timeline/latest/list/";
    }

    @Override
    protected Class getEventClass() {
        return LatestTimelineEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HomeTimelineEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return HomeTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        // Anything other than a HomeTimelineEntity, including null, gives a null result.
        if (obj instanceof HomeTimelineEntity) {
            HomeTimelineEntity output = (HomeTimelineEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            result.timestamp = output.getTs();
            // lastId is always "0" here, whatever the records contain.
            result.lastId = "0";
            // records is null when the response has no data block.
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second argument is true only when result.result is exactly -1. cmdId and cacheOnly
        // come from the base request.
        EventBus.getDefault().post(new LatestTimelineEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
