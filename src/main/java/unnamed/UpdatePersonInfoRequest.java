/*
 * Sends edits of one soccer person's profile, identified by personId in the path, and reports the
 * reply as an UpdatePersonInfoEvent. Each setter fills a String field that getBody writes under a
 * fixed JSON key. Fields left unset are omitted, and delete_all_op is added only when it is true.
 * The class extends CachingRequest with method index 0. parseResult keeps the reply's code,
 * message and return value, and onResult reposts them in a fresh BaseEntity.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.UpdatePersonInfoEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UpdatePersonInfoRequest extends CachingRequest {
    /**
     * All fields are Strings passed through untouched, so formats such as date of birth or height
     * are whatever the caller supplies.
     */
    private String
            personId,lang,
            name,nationality,nationalityId,
            dateOfBirth,height,
            weight,position,
            foot,clubName,
            teamId,shirtNumber
            ;
    /**
     * Sent as "delete_all_op": true only when set. Otherwise the key is absent.
     */
    private boolean deleteAll;

    @Override
    public void buildRequestUrl() {
        setCacheEnabled(false);
        // The cache flag is cleared before the base class builds the url, and the version
        // parameter is then appended.
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
    }

    public void setDeleteAll(boolean deleteAll) {
        this.deleteAll = deleteAll;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * personId is used only in the url path, while teamId is sent inside the body.
     */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setShirtNumber(String shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    @Override
    protected int getMethodIndex() {
        // Index 0 together with a non-null body marks this as one of the update requests, in
        // contrast to the fetches that use 3.
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject json = new JSONObject();
        try {
            // Since org.json's put drops a key whose value is null, a call that sets only name and
            // position sends just those two keys, plus lang if it is set.
            if (deleteAll) json.put("delete_all_op",true);
            json.put("lang",lang);
            json.put("name",name);
            json.put("nationality",nationality);
            // Camel-case fields become snake-case keys: nationalityId becomes nationality_id,
            // dateOfBirth becomes date_of_birth and clubName becomes club_name.
            json.put("nationality_id",nationalityId);
            json.put("date_of_birth",dateOfBirth);
            json.put("height",height);
            json.put("weight",weight);
            json.put("position",position);
            json.put("foot",foot);
            json.put("club_name",clubName);
            json.put("team_id",teamId);
            // This key is written as "shirtnumber" with no underscore, unlike the other multi-word
            // keys.
            json.put("shirtnumber",shirtNumber);
        }catch (Exception ex){
        }
        // Any exception thrown during the puts is swallowed, so the returned body holds only the
        // keys added up to that point.
        return json.toString();
    }

    @Override
    public String getUrl() {
        // For example, person id 501 gives ".../service/data/soccer/person/info/501/".
        return  DataRepository.apiBaseUrl+"/service/data/soccer/person/info/"+ personId+"/";
    }


    @Override
    protected Class getEventClass() {
        return UpdatePersonInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // No data class is returned, because the reply has no list payload.
        return null;
    }


    @Override
    protected CachingRequest.Result parseResult(Object result) {
        CachingRequest.Result r= null;
        // A non-BaseEntity result yields a null Result.
        if (result instanceof BaseEntity) {
            BaseEntity entity = (BaseEntity)result;
            r = new CachingRequest.Result();
            r.code = entity.getResult();
            r.msg = entity.getMsg();
            r.retCode = entity.getRet();
        }
        return r;
    }

    @Override
    protected void onResult(CachingRequest.Result response) {
        // The reply's message, return value and result code are copied onto a new entity for the
        // event.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(response.msg);
        entity.setRet(response.retCode);
        entity.setResult(response.code);

        // The failure flag is true only when the code is -1, and the cache-only argument is a
        // constant false.
        EventBus.getDefault().post(new UpdatePersonInfoEvent(
                this.cmdId,
                response.code== -1,false,entity));
    }
}
