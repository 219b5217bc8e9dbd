/*
 * Fetches the hotline home page list and posts it as a HotlineHomeEvent. The URL is fixed and
 * there are no parameters. The base class builds the request, parseResult turns the
 * HotlineHomeEntity into a CacheResult, and dispatchResult posts its records.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.HotlineHomeEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.hotline.HotlineHomeEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineHomeRequest extends CachedRequest {

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/hotline/list/homepage";
    }

    @Override
    protected Class getEventClass() {
        return HotlineHomeEvent.class;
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
        // Stays null when the reply is not a HotlineHomeEntity, so nothing is copied.
        CacheResult cacheResult = null;
        if (object instanceof HotlineHomeEntity) {
            HotlineHomeEntity entity = (HotlineHomeEntity) object;
            cacheResult = new CacheResult();
            // A reply with no data block gives an empty lastId and null records.
            cacheResult.lastId =
                    (entity.getData() != null ? entity.getData().getLast_id() : "");
            cacheResult.timestamp = entity.getTs();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records =
                    (entity.getData() != null ? entity.getData().getList() : null);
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
        // The error flag is true only for result -1. Records are cast to a list of HomeTimeline.
        EventBus.getDefault().post(new HotlineHomeEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<HomeTimeline>) cacheResult.records
                        )
        );
    }
}
