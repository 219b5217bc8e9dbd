package unnamed;

import com.velbetix.ycq.entities.timeline.NotificationTimeline;
import com.velbetix.ycq.entities.timeline.NotificationTimelineEntity;
import com.velbetix.ycq.events.timeline.NotificationTimelineEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Cached list of the user's notifications. The fn value is fixed in the URL.
 */
public class NotificationTimelineRequest extends CachedRequest {

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/timeline/my-notification/list/?fn=14";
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
        return NotificationTimelineEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return NotificationTimelineEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return NotificationTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object o) {
        CacheResult cacheResult = null;
        // Any other object type yields a null result.
        if (o instanceof NotificationTimelineEntity) {
            NotificationTimelineEntity timelineEntity = (NotificationTimelineEntity) o;
            cacheResult = new CacheResult();
            cacheResult.message = timelineEntity.getMsg();
            cacheResult.result = timelineEntity.getResult();
            cacheResult.ret = timelineEntity.getRet();
            cacheResult.timestamp = timelineEntity.getTs();
            // Missing data gives lastId "0" and null records, so the event may carry a null list.
            cacheResult.lastId = timelineEntity.getData() != null ? timelineEntity.getData().getLast_id() : "0";
            cacheResult.records = timelineEntity.getData() != null ? timelineEntity.getData().getList() : null;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult data) {
        // A result of -1 marks failure. cacheOnly comes from the base request.
        EventBus.getDefault().post(new NotificationTimelineEvent(cmdId, -1 == data.result, cacheOnly, (List) data.records));
    }
}
