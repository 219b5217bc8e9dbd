/*
 * Updates a soccer team's info: the team id goes in the URL path and the edited fields are sent as
 * a JSON body. The request URL is built with the base version switched off and a fixed v=1.4
 * appended. The parsed response carries only status fields, which onResult copies into a fresh
 * BaseEntity posted as an UpdateTeamInfoEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.UpdateTeamInfoEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class TeamInfoRequest2 extends CachingRequest {
    private boolean deleteAllOp;
    private String lang;
    private String address;
    private String clubName;
    private String teamId;
    private String areaId;
    private String countryName;
    private String countryId;
    private String founded;
    private String telephone;
    private String url2;

    @Override
    public void buildRequestUrl() {
        // The flag is switched off before super.buildRequestUrl so that the base build sees it.
        // The fixed v=1.4 is then appended with '&' to the url the base call leaves.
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

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject obj = new JSONObject();
        try {
            // delete_all_op is sent only when true. A false flag omits the key rather than sending
            // false.
            if (deleteAllOp) {
                obj.put("delete_all_op", true);
            }
            // The remaining keys are put even when unset. org.json drops a key whose value is
            // null, so only set fields reach the body, and a swallowed exception leaves the body
            // as built so far.
            obj.put("lang", lang);
            obj.put("club_name", clubName);
            obj.put("area_id", areaId);
            obj.put("country_name", countryName);
            obj.put("country_id", countryId);
            obj.put("founded", founded);
            obj.put("address", address);
            obj.put("url", url2);
            obj.put("telephone", telephone);
        } catch (Exception e) {
        }
        return obj.toString();
    }

    @Override
    public String getUrl() {
        // With teamId "7" the URL ends in /service/data/soccer/team/info/7/. The id appears only
        // here, not in the body.
        return DataRepository.apiBaseUrl + "/service/data/soccer/team/info/" + teamId + "/";
    }

    /**
     * Sets the body's url key via url2, not the request address. getUrl and the inherited url
     * field are unaffected.
     */
    public void setUrl(String url){
        this.url2 = url;
    }

    @Override
    protected Class getEventClass() {
        return UpdateTeamInfoEvent.class;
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
        // parseResult sets no data here, so the event gets a BaseEntity rebuilt from msg, retCode
        // and code. Its first flag is true only for code -1.
        BaseEntity base = new BaseEntity();
        base.setMsg(result.msg);
        base.setRet(result.retCode);
        base.setResult(result.code);

        EventBus.getDefault().post(new UpdateTeamInfoEvent(cmdId, (result.code == (-1)), false, base));
    }

}
