/*
 * Fetches the draft list through the CachedRequest base and posts its records in a DraftListEvent
 * on the default EventBus. There are no parameters, and the URL is fixed. parseResult maps a
 * DraftListEntity into a CacheResult, and dispatchResult sends the records along with the
 * cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.draft.DraftListEntity;
import com.velbetix.ycq.events.draft.DraftListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DraftListRequest extends CachedRequest{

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
        // No paging or filter parameters are added, unlike DiscussListRequest.
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/list";
    }

    @Override
    protected Class getEventClass() {
        return DraftListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DraftListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Draft is the element type of the list, not the type of the whole response.
        return Draft.class;
    }


    @Override
    protected CachedRequest.CacheResult parseResult(Object object) {
        CachedRequest.CacheResult cacheResult = null;
        if (object instanceof DraftListEntity) {
            DraftListEntity draftListEntity = (DraftListEntity) object;
            cacheResult = new CachedRequest.CacheResult();
            cacheResult.result = draftListEntity.getResult();
            cacheResult.message = draftListEntity.getMsg();
            cacheResult.ret = draftListEntity.getRet();
            cacheResult.timestamp = draftListEntity.getTs();
            // records is null when data is missing, and no lastId or ext values are set, so no
            // paging ids are kept.
            cacheResult.records = draftListEntity.getData() != null ? draftListEntity.getData().getList() : null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CachedRequest.CacheResult cacheResult) {
        // cacheOnly is passed through, so the event shows whether the list came only from the
        // cache.
        DraftListEvent event = new DraftListEvent(this.cmdId, cacheResult.result == -1, this.cacheOnly,
                (List) cacheResult.records);
        EventBus.getDefault().post(event);
    }

}
