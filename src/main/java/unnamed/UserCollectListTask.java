/*
 * Fetches a user's favorite list and posts it as a UserCollectListEvent. As a CachedRequest, it
 * fills a CacheResult with result, message, return code, timestamp, records and last id. It passes
 * the base's cacheOnly flag to the event. The only input is the user id, and the URL always
 * carries the same fn parameter with no paging anchor.
 */
package unnamed;

import com.velbetix.ycq.entities.collect.CollectListEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.collect.UserCollectListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCollectListTask extends CachedRequest {

    /**
     * User identifier placed in the favorite list path; set it before the URL is built.
     */
    private String userId;

    public UserCollectListTask() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
    public String getUrl() {
        // Example: userId 9 gives .../favorite/user/9/favorite/list/?fn=14; no f parameter is ever
        // added.
        return DataRepository.apiBaseUrl + "/service/datanurse/favorite/user/" + userId + "/favorite/list/?fn=14";
    }

    @Override
    protected Class getEventClass() {
        return UserCollectListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CollectListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Each record in the favorite list is read as a HomeTimeline.
        return HomeTimeline.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof CollectListEntity) {
            CollectListEntity listEntity = (CollectListEntity) entity;

            cacheResult = new CacheResult();
            cacheResult.result = listEntity.getResult();
            cacheResult.message = listEntity.getMsg();
            cacheResult.ret = listEntity.getRet();
            // The timestamp is stored in the CacheResult but is not part of the event.
            cacheResult.timestamp = listEntity.getTs();
            cacheResult.records = listEntity.getData() != null ? listEntity.getData().getList() : null;
            // Without a data block, records become null and lastId "0".
            cacheResult.lastId = listEntity.getData() != null ? listEntity.getData().getLast_id() : "0";
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Flag argument is result.result == -1; records are cast to a raw List.
        EventBus.getDefault().post(new UserCollectListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }

}
