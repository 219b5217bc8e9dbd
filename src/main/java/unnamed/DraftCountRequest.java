/*
 * Requests the number of drafts from a fixed endpoint and posts the reply's Data in a
 * CountDraftEvent on the default EventBus. There are no setters or body, so an instance needs no
 * input before it runs. parseResult copies the DraftCountEntity status fields and payload into a
 * Result.
 */
package unnamed;

import com.velbetix.ycq.entities.draft.DraftCountEntity;
import com.velbetix.ycq.events.draft.CountDraftEvent;

import de.greenrobot.event.EventBus;

public class DraftCountRequest extends CachingRequest {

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
        // A fixed URL with no id or query parameters.
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/count";
    }

    @Override
    protected Class getEventClass() {
        return CountDraftEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DraftCountEntity.class;
    }

    @Override
   protected Class getDataClass() {
        return DraftCountEntity.Data.class;
    }


    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Any other object type yields null; the timestamp is not copied.
        if (object instanceof DraftCountEntity) {
            DraftCountEntity draftCountEntity = (DraftCountEntity) object;
            result = new CachingRequest.Result();
            result.code = draftCountEntity.getResult();
            result.msg = draftCountEntity.getMsg();
            result.retCode = draftCountEntity.getRet();
            result.data = draftCountEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The payload is cast to DraftCountEntity.Data; the flag is true only when the code is -1.
        CountDraftEvent event = new CountDraftEvent(this.cmdId, result.code == -1, false,
                (DraftCountEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }

}
