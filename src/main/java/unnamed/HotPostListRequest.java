/*
 * Requests the hot post list from a fixed URL and turns the reply into a HotPostListEvent. It
 * declares HomeTimelineEntity as the response entity and HomeTimeline as the record type.
 * parseResult copies status, message, timestamp, last id and list into a CacheResult, and
 * dispatchResult posts the list on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.entities.timeline.HomeTimelineEntity;
import com.velbetix.ycq.events.group.HotPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotPostListRequest extends CachedRequest {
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
        return DataRepository.apiBaseUrl + "/service/hotline/post/list/";
    }

    @Override
    protected Class getEventClass() {
        return HotPostListEvent.class;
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
        // Any object other than a HomeTimelineEntity leaves the result null.
        if (obj instanceof HomeTimelineEntity) {
            HomeTimelineEntity output = (HomeTimelineEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            result.timestamp = output.getTs();
            // Without a data block, lastId defaults to "0" and records to null, so the event then
            // carries a null list.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second argument is result == -1, so any other code, including 0, yields false.
        EventBus.getDefault().post(new HotPostListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }

}
