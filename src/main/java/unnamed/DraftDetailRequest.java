/*
 * Fetches one draft by id and posts it as a Draft in a DraftDetailEvent on the default EventBus.
 * The id is set through setDraftId and goes only into the URL. parseResult copies the status
 * fields, the timestamp and the payload from a DraftDetailEntity.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.draft.DraftDetailEntity;
import com.velbetix.ycq.events.draft.DraftDetailEvent;

import de.greenrobot.event.EventBus;

public class DraftDetailRequest extends CachingRequest {

    private String draftId;

    public void setDraftId(String draftId) {
        this.draftId = draftId;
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
        // DeleteDraftRequest and UpdateDraftRequest use the same path, so the method index is what
        // separates these requests.
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/" + draftId;
    }

    @Override
    protected Class getEventClass() {
        return DraftDetailEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DraftDetailEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Draft.class;
    }


    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Unlike the draft create and update requests, this also copies ts.
        if (object instanceof DraftDetailEntity) {
            DraftDetailEntity draftDetailEntity = (DraftDetailEntity) object;
            result = new CachingRequest.Result();
            result.code = draftDetailEntity.getResult();
            result.msg = draftDetailEntity.getMsg();
            result.retCode = draftDetailEntity.getRet();
            result.ts = draftDetailEntity.getTs();
            result.data = draftDetailEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The payload is cast to Draft, matching getDataClass.
        DraftDetailEvent event = new DraftDetailEvent(this.cmdId, result.code == -1, false,
                (Draft) result.data);
        EventBus.getDefault().post(event);
    }
}
