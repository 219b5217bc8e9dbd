package unnamed;

import com.velbetix.ycq.entities.timeline.CompetitionTimeline;
import com.velbetix.ycq.entities.timeline.CompetitionTimelineEntity;
import com.velbetix.ycq.events.timeline.CompetitionTimelineEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Cached list of competition news. Parsing keeps the last id and the records for paging.
 */
public class CompetitionNewsRequest extends CachedRequest {

    @Override
    public void buildRequestUrl() {
        // The version switch is set before super builds the URL, and the fixed version is appended
        // after it. The appended text starts with '&', so it relies on the built URL already
        // holding a query string.
        setVersionEnabled(false);
        super.buildRequestUrl();

        url += "&v=1.4";
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/timeline/competition-news/list/";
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
        return CompetitionTimelineEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CompetitionTimelineEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CompetitionTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object o) {
        CacheResult cacheResult = null;
        if (o instanceof CompetitionTimelineEntity) {
            CompetitionTimelineEntity timelineEntity = (CompetitionTimelineEntity) o;
            cacheResult = new CacheResult();
            cacheResult.message = timelineEntity.getMsg();
            cacheResult.result = timelineEntity.getResult();
            cacheResult.ret = timelineEntity.getRet();
            cacheResult.timestamp = timelineEntity.getTs();
            // Missing data falls back to lastId "0" and null records.
            cacheResult.lastId = timelineEntity.getData() != null ? timelineEntity.getData().getLast_id() : "0";
            cacheResult.records = timelineEntity.getData() != null ? timelineEntity.getData().getList() : null;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult data) {
        // A result of -1 marks failure. cacheOnly is forwarded from the base request.
        EventBus.getDefault().post(new CompetitionTimelineEvent(cmdId, -1 == data.result, cacheOnly, (List) data.records));
    }
}
