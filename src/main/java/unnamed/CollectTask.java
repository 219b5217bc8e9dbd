/*
 * Sends a request on the favorite path for one item, using method index 2 where the favorited
 * query uses 3, and posts a CollectEvent. The response has no payload type, so getDataClass
 * returns null. parseResult copies only the result, message and return code from a BaseEntity.
 * onResult rebuilds a fresh BaseEntity from those three fields for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.collect.CollectEvent;

import de.greenrobot.event.EventBus;

public class CollectTask extends CachingRequest {

    private String itemId;

    public CollectTask() {
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getMethodIndex() {
        return 2;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/datanurse/favorite/" + itemId;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Class getEventClass() {
        return CollectEvent.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;
        if (entity instanceof BaseEntity) {
            BaseEntity collectEntity = (BaseEntity) entity;

            result = new Result();
            result.code = collectEntity.getResult();
            result.msg = collectEntity.getMsg();
            result.retCode = collectEntity.getRet();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // A new BaseEntity is assembled because Result holds only the copied fields, not the
        // parsed entity; subscribers receive message, return code and result, and nothing else.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(result.msg);
        entity.setRet(result.retCode);
        entity.setResult(result.code);
        EventBus.getDefault().post(new CollectEvent(cmdId, result.code == -1, false, entity));
    }

}
