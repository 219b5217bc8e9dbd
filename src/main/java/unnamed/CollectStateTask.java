/*
 * Queries the favorited path of the favorite service for one item and posts the answer as a
 * CollectStateEvent. The caller sets the item id before the URL is built. parseResult maps a
 * CollectStateEntity's result, message, return code and data into a Result. onResult turns that
 * Result into the event.
 */
package unnamed;

import com.velbetix.ycq.entities.collect.CollectStateEntity;
import com.velbetix.ycq.events.collect.CollectStateEvent;

import de.greenrobot.event.EventBus;

public class CollectStateTask extends CachingRequest {

    /**
     * Item identifier placed between the favorite path and its favorited suffix; if it is unset,
     * concatenation inserts null.
     */
    private String itemId;

    public CollectStateTask() {
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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
        return DataRepository.apiBaseUrl + "/service/datanurse/favorite/" + itemId + "/favorited";
    }

    @Override
    protected Class getEntityClass() {
        return CollectStateEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CollectStateEntity.Data.class;
    }

    @Override
    protected Class getEventClass() {
        return CollectStateEvent.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a CollectStateEntity.
        Result result = null;
        if (entity instanceof CollectStateEntity) {
            CollectStateEntity collectStateEntity = (CollectStateEntity) entity;

            result = new Result();
            result.code = collectStateEntity.getResult();
            result.msg = collectStateEntity.getMsg();
            result.retCode = collectStateEntity.getRet();
            result.data = collectStateEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag argument is result.code == -1; data is cast to CollectStateEntity.Data, matching
        // getDataClass.
        EventBus.getDefault().post(new CollectStateEvent(cmdId, result.code == -1, false, (CollectStateEntity.Data) result.data));
    }

}
