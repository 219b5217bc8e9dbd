/*
 * Deletes a draft by id and reports only the status fields as a DeleteDraftEvent on the default
 * EventBus. The request has no body and no payload class, so parsing keeps only the code, message
 * and ret values. onResult rebuilds a BaseEntity from them for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;

import de.greenrobot.event.EventBus;

public class DeleteDraftRequest extends CachingRequest {

    private String draftId;

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    @Override
    protected int getMethodIndex() {
       // DraftDetailRequest uses the same URL, and this index is what sets the two requests apart.
       return 1;
    }

    @Override
    protected String getBody() {
        return null;
    }


    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/" + draftId;
    }

    @Override
    protected Class getEventClass() {
        return DeleteDraftEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // There is no payload class, because the reply carries only status fields.
        return null;
    }


    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Any BaseEntity instance, including subclasses, matches; data is never copied.
        if (object instanceof BaseEntity) {
            BaseEntity baseEntity = (BaseEntity) object;
            result = new CachingRequest.Result();
            result.code = baseEntity.getResult();
            result.msg = baseEntity.getMsg();
            result.retCode = baseEntity.getRet();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // A fresh BaseEntity is rebuilt from the Result because the event carries an entity, not a
        // data payload.
        BaseEntity baseEntity = new BaseEntity();
        baseEntity.setMsg(result.msg);
        baseEntity.setResult(result.code);
        baseEntity.setRet(result.retCode);
        DeleteDraftEvent event = new DeleteDraftEvent(cmdId, result.code == -1, false, baseEntity);
        EventBus.getDefault().post(event);
    }
}
