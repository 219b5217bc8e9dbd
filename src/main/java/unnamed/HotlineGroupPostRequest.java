/*
 * Fetches the posts of one hotline group and posts them as a HotlineGroupPostEvent. getUrl places
 * the group id in the path. parseResult maps the HotlineHomeEntity reply into a CacheResult,
 * including the paging id and timestamp, and dispatchResult posts the records with the cacheOnly
 * flag.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.HotlineHomeEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.hotline.HotlineGroupPostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineGroupPostRequest extends CachedRequest {

    /**
     * Must be set before the URL is built; otherwise the path holds the text null.
     */
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/hotline/list/group/" + groupId + "/post";
    }

    @Override
    protected Class getEventClass() {
        return HotlineGroupPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HotlineHomeEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return HomeTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof HotlineHomeEntity) {
            HotlineHomeEntity entity = (HotlineHomeEntity) object;
            cacheResult = new CacheResult();
            // When the reply has no data block, lastId falls back to an empty string while records
            // fall back to null.
            cacheResult.lastId =
                    (entity.getData() != null ? entity.getData().getLast_id() : "");
            cacheResult.timestamp = entity.getTs();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records =
                    (entity.getData() != null ? entity.getData().getList()
                            : null);
        }
        return cacheResult;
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
    protected void dispatchResult(CacheResult cacheResult) {
        // The error flag is true only for result -1. Records are cast unchecked to a list of
        // HomeTimeline.
        EventBus.getDefault().post(new HotlineGroupPostEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<HomeTimeline>) cacheResult.records
                        )
        );
    }
}
