/*
 * Fetches the banner list for one banner id and posts it as a BannerListEvent on the default
 * EventBus. The id must be set before getUrl runs. parseResult turns the BannerListEntity into a
 * CacheResult, and dispatchResult sends its records with cmdId and the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.entities.other.BannerListEntity;
import com.velbetix.ycq.events.other.BannerListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BannerListRequest extends CachedRequest {

    /**
     * If this is never set, string concatenation puts the text "null" into the path.
     */
    private String bannerId;

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    @Override
    protected CacheResult parseResult(Object entity) {

        CacheResult result = null;

        if (entity instanceof BannerListEntity) {
            BannerListEntity tmp = (BannerListEntity) entity;
            result = new CacheResult();

            result.ret = tmp.getRet();
            result.result = tmp.getResult();
            result.message = tmp.getMsg();
            result.timestamp = tmp.getTs();

            // With no data block, the cursor falls back to "0" and records fall back to null.
            result.lastId = tmp.getData() == null ? "0" : tmp.getData().getLast_id();
            result.records = tmp.getData() == null ? null : tmp.getData().getList();
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Only a code of exactly -1 counts as failure. The records may be null and are cast
        // unchecked to a Banner list.
        EventBus.getDefault().post(new BannerListEvent(cmdId, result.result == -1, cacheOnly, (List<Banner>) result.records));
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
        return DataRepository.apiBaseUrl + "/service/datanurse/banner/" + bannerId + "/list/";
    }

    @Override
    protected Class getEventClass() {
        return BannerListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BannerListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Banner.class;
    }
}
