/*
 * Fetches the hotline group list and posts it as a HotlineGroupEvent. The request takes no
 * parameters: getUrl is fixed and the base class builds the URL. parseResult copies the status,
 * paging id, timestamp and records from the HotlineGroupEntity, and dispatchResult posts the
 * records.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.HotlineGroupEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.hotline.HotlineGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineGroupRequest extends CachedRequest {

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/hotline/list/group";
    }

    @Override
    protected Class getEventClass() {
        return HotlineGroupEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HotlineGroupEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Items are read as HomeTimeline, the same type the other hotline lists use.
        return HomeTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof HotlineGroupEntity) {
            HotlineGroupEntity groupEntity = (HotlineGroupEntity) object;
            cacheResult = new CacheResult();
            // An absent data block gives an empty lastId and null records rather than an
            // exception.
            cacheResult.lastId =
                    (groupEntity.getData() != null ? groupEntity.getData().getLast_id() : "");
            cacheResult.timestamp = groupEntity.getTs();
            cacheResult.result = groupEntity.getResult();
            cacheResult.ret = groupEntity.getRet();
            cacheResult.message = groupEntity.getMsg();
            cacheResult.records =
                    (groupEntity.getData() != null ? groupEntity.getData().getList()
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
        // The error flag is true only for result -1, and cacheOnly comes from the base class.
        EventBus.getDefault().post(new HotlineGroupEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<HomeTimeline>) cacheResult.records
                        )
        );
    }
}
