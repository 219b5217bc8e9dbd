/*
 * Reads the details of one venue with a bodiless request whose path holds the sport and the venue
 * id. The URL is built with the base version switched off and v=1.4 appended. The parsed
 * VenueInfoEntity's Venue is posted as a VenueInfoEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Venue;
import com.velbetix.ycq.entities.match.VenueInfoEntity;
import com.velbetix.ycq.events.match.VenueInfoEvent;

import de.greenrobot.event.EventBus;

/**
 * venue 详细信息
 */
public class VenueInfoRequest extends CachingRequest {
    private String venueId;
    /**
     * Defaults to soccer, so only callers wanting another sport need setSport.
     */
    private String sport = "soccer";

    @Override
    public void buildRequestUrl() {
        // Switched off before the base build so that it takes effect there; v=1.4 is appended
        // afterwards with '&'.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setSport(String sport){
        this.sport = sport;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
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
        // With the default sport and venueId "12", the URL ends in
        // /service/data/soccer/venue/info/12/.
        return DataRepository.apiBaseUrl + "/service/data/"+sport+"/venue/info/" + venueId + "/";
    }

    @Override
    protected Class getEventClass() {
        return VenueInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return VenueInfoEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Venue.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        // Any other type yields null, and ts is not copied.
        if (obj instanceof VenueInfoEntity) {
            VenueInfoEntity entity = (VenueInfoEntity) obj;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new VenueInfoEvent(cmdId, (result.code == (-1)), false, (Venue) result.data));
    }
}
