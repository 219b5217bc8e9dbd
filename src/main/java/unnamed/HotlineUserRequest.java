/*
 * Fetches the hotline user list and posts it as a HotlineUserEvent. The URL is fixed. parseResult
 * reads a HotlineUserEntity into a CacheResult with the paging id, timestamp, status and records,
 * and dispatchResult posts the records, typed as HomeTimeline, with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.hotline.HotlineUserEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.hotline.HotlineUserEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotlineUserRequest extends CachedRequest {

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/hotline/list/user";
    }

    @Override
    protected Class getEventClass() {
        return HotlineUserEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return HotlineUserEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Records are typed as HomeTimeline, the same as the other hotline lists, not as a user
        // type.
        return HomeTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult cacheResult = null;
        if (object instanceof HotlineUserEntity) {
            HotlineUserEntity userEntity = (HotlineUserEntity) object;
            cacheResult = new CacheResult();
            // A reply with no data block gives an empty lastId and null records.
            cacheResult.lastId =
                    (userEntity.getData() != null ? userEntity.getData().getLast_id() : "");
            cacheResult.timestamp = userEntity.getTs();
            cacheResult.result = userEntity.getResult();
            cacheResult.ret = userEntity.getRet();
            cacheResult.message = userEntity.getMsg();
            cacheResult.records =
                    (userEntity.getData() != null ? userEntity.getData().getList()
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
        EventBus.getDefault().post(new HotlineUserEvent(
                                cmdId, cacheResult.result == -1, cacheOnly,
                                (List<HomeTimeline>) cacheResult.records
                        )
        );
    }
}
