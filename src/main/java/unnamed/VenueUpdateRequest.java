/*
 * Updates a soccer venue's details: the venue id goes in the URL path and the edited fields form a
 * JSON body sent with method index 0. The URL is built with the base version off and then v=1.4
 * appended, in that order. The response carries only status fields, which onResult copies into a
 * new BaseEntity posted as an UpdateVenueInfoEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.UpdateVenueInfoEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class VenueUpdateRequest extends CachingRequest{
    private boolean deleteAllOp;
    private String lang;
    private String venueId;
    /**
     * Holds the venue's website, set through setUrl and sent under the url key. It is separate
     * from the inherited url field, which holds the request address.
     */
    private String siteUrl;
    /**
     * Coordinates are kept and sent as strings, under the maps_geocode_longitude and
     * maps_geocode_latitude keys.
     */
    private String longitude;

    private String name;

    private String latitude;

    private String address;

    private String capacity;

    private String phone;

    @Override
    public void buildRequestUrl() {
        setVersionEnabled(false);
        super.buildRequestUrl();
        url = url + "&v=1.4";
    }

    public void setDeleteAllOp(boolean deleteAllOp) {
        this.deleteAllOp = deleteAllOp;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUrl(String url){
        this.siteUrl = url;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject obj = new JSONObject();
        try {
            // delete_all_op appears only when the flag is true. Every other key is put even if
            // unset; org.json drops null values, so unset fields are left out, and a swallowed
            // exception leaves the partial body.
            if (deleteAllOp) {
                obj.put("delete_all_op", true);
            }
            obj.put("lang", lang);
            obj.put("maps_geocode_longitude", longitude);
            obj.put("name", name);
            obj.put("maps_geocode_latitude", latitude);
            obj.put("address", address);
            obj.put("capacity", capacity);
            obj.put("url", siteUrl);
            obj.put("phone", phone);
        } catch (Exception e) {
        }
        return obj.toString();
    }

    @Override
    public String getUrl() {
        // Unlike VenueInfoRequest, the sport segment is fixed to soccer. With venueId "12" the URL
        // ends in /service/data/soccer/venue/info/12/.
        return DataRepository.apiBaseUrl + "/service/data/soccer/venue/info/" + venueId + "/";
    }

    @Override
    protected Class getEventClass() {
        return UpdateVenueInfoEvent.class;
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
    protected Result parseResult(Object obj) {
        Result result = null;
        if (obj instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity) obj;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // No data is parsed for this request, so the event carries a BaseEntity rebuilt from msg,
        // retCode and code. Its first flag is true only for code -1.
        BaseEntity base = new BaseEntity();
        base.setMsg(result.msg);
        base.setRet(result.retCode);
        base.setResult(result.code);

        EventBus.getDefault().post(new UpdateVenueInfoEvent(cmdId, (result.code == (-1)), false, base));
    }
}
