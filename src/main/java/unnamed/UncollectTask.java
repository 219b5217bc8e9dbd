/*
 * Sends a request on the same favorite URL as CollectTask but with method index 1, and posts an
 * UncollectEvent. The response is read only as a BaseEntity envelope. parseResult copies its
 * result, message and return code into a Result. onResult rebuilds a BaseEntity from those fields
 * for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.collect.UncollectEvent;

import de.greenrobot.event.EventBus;

public class UncollectTask extends CachingRequest {

    /**
     * Item identifier appended to the favorite path; if unset, concatenation inserts the text
     * null.
     */
    private String itemId;

    public UncollectTask() {
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    protected int getMethodIndex() {
        return 1;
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
        // No data class: only the envelope fields matter for this response.
        return null;
    }

    @Override
    protected Class getEventClass() {
        return UncollectEvent.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result result = null;
        // Any other entity type leaves the Result null.
        if (entity instanceof BaseEntity) {
            BaseEntity uncollectEntity = (BaseEntity) entity;

            result = new Result();
            result.code = uncollectEntity.getResult();
            result.msg = uncollectEntity.getMsg();
            result.retCode = uncollectEntity.getRet();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // A fresh BaseEntity is built because the Result keeps only the copied fields; subscribers
        // get message, return code and result.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(result.msg);
        entity.setRet(result.retCode);
        entity.setResult(result.code);
        EventBus.getDefault().post(new UncollectEvent(cmdId, result.code == -1, false, entity));
    }

}
