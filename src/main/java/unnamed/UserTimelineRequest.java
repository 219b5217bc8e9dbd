package unnamed;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.entities.timeline.HomeTimelineEntity;
import com.velbetix.ycq.events.timeline.UserTimelineEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Cached timeline for a type chosen by the caller. It is parsed with the home timeline entity
 * types.
 */
public class UserTimelineRequest extends CachedRequest {
    private String timelineType;

    public void setTimelineType(String timelineType) {
        this.timelineType = timelineType;
    }

    @Override
    public String getUrl() {
        // The type becomes a path segment; for example, "abc" gives
        // "/service/timeline/abc/list/?fn=14". If the type is unset, "null" is used.
        return DataRepository.apiBaseUrl + "/service/timeline/" + timelineType + "/list/?fn=14";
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
        return UserTimelineEvent.class;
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
    protected CacheResult parseResult(Object o) {
        CacheResult cacheResult = null;
        // Any other object type yields a null result.
        if (o instanceof HomeTimelineEntity) {
            HomeTimelineEntity homeTimelineEntity = (HomeTimelineEntity) o;
            cacheResult = new CacheResult();
            cacheResult.message = homeTimelineEntity.getMsg();
            cacheResult.result = homeTimelineEntity.getResult();
            cacheResult.ret = homeTimelineEntity.getRet();
            cacheResult.timestamp = homeTimelineEntity.getTs();
            // Missing data gives lastId "0" and null records, so the event may carry a null list.
            cacheResult.lastId = homeTimelineEntity.getData() != null ? homeTimelineEntity.getData().getLast_id() : "0";
            cacheResult.records = homeTimelineEntity.getData() != null ? homeTimelineEntity.getData().getList() : null;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult data) {
        // A result of -1 marks failure. cacheOnly comes from the base request.
        EventBus.getDefault().post(new UserTimelineEvent(cmdId, -1 == data.result, cacheOnly, (List) data.records));
    }
}
