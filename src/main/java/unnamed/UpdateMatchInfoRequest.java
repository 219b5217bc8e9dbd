/*
 * Sends edits of one soccer match, identified by matchId in the path, and reports the server's
 * reply as an UpdateMatchInfoEvent. Each setter fills a field that getBody maps to one JSON key,
 * and pairs of fields ending in A and B go out as key_A and key_B. Like the other update requests,
 * it extends CachingRequest, uses method index 0 and a JSON body. parseResult keeps only the code,
 * message and return value, and onResult reposts them inside a new BaseEntity.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.UpdateMatchInfoEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UpdateMatchInfoRequest extends CachingRequest {
    /**
     * When true, the body includes "delete_all_op": true. When false, that key is left out.
     */
    private  boolean deleteAll;
    /**
     * Every field is a String and is sent exactly as given. Unset fields stay null and are
     * therefore absent from the body.
     */
    private String
            lang,homeTeamA,homeTeamB,
            fullScoreA,fullScoreB,
            extraTimeA,extraTimeB,
            penaltyA,penaltyB,
            utcTime,utcDate,
            gameweek,matchId;

    @Override
    public void buildRequestUrl() {
        setCacheEnabled(false);
        // Caching is disabled before super builds the url, and then the version is appended.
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

    public void setHomeTeamA(String homeTeamA) {
        this.homeTeamA = homeTeamA;
    }

    public void setHomeTeamB(String homeTeamB) {
        this.homeTeamB = homeTeamB;
    }

    public void setFullScoreA(String fullScoreA) {
        this.fullScoreA = fullScoreA;
    }

    public void setFullScoreB(String fullScoreB) {
        this.fullScoreB = fullScoreB;
    }

    public void setExtraTimeA(String extraTimeA) {
        this.extraTimeA = extraTimeA;
    }

    public void setExtraTimeB(String extraTimeB) {
        this.extraTimeB = extraTimeB;
    }

    public void setPenaltyA(String penaltyA) {
        this.penaltyA = penaltyA;
    }

    public void setPenaltyB(String penaltyB) {
        this.penaltyB = penaltyB;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    public void setUtcDate(String utcDate) {
        this.utcDate = utcDate;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    /**
     * matchId goes only into the path built by getUrl and is never part of the JSON body.
     */
    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    @Override
    protected int getMethodIndex() {
        // Index 0 pairs with the non-null JSON body from getBody. The fetch requests in this
        // package use 3 with a null body.
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject json = new JSONObject();
        try {
            // With org.json, put on a null value removes the key. So, for example, setting only
            // lang and the two full-time scores sends just lang, fs_A and fs_B, plus delete_all_op
            // if that flag is true.
            if (deleteAll) json.put("delete_all_op",true);
            json.put("lang",lang);
            // The mapping from field to key is fixed: homeTeamA goes out as hts_A, fullScoreA as
            // fs_A, extraTimeA as ets_A and penaltyA as ps_A. The B fields mirror this.
            json.put("hts_A",homeTeamA);
            json.put("hts_B",homeTeamB);
            json.put("fs_A",fullScoreA);
            json.put("fs_B",fullScoreB);
            json.put("ets_A",extraTimeA);
            json.put("ets_B",extraTimeB);
            json.put("ps_A",penaltyA);
            json.put("ps_B",penaltyB);
            json.put("time_utc",utcTime);
            json.put("date_utc",utcDate);
            json.put("gameweek",gameweek);
        }catch (Exception ex){
        }
        return json.toString();

    }

    @Override
    public String getUrl() {
        // For example, match id 77 yields ".../service/data/soccer/match/info/77/".
        return DataRepository.apiBaseUrl+"/service/data/soccer/match/info/"+ matchId+"/";
    }


    @Override
    protected Class getEventClass() {
        return UpdateMatchInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // This response carries no record list, so there is no data class.
        return null;
    }



    @Override
    protected CachingRequest.Result parseResult(Object result) {
        CachingRequest.Result r= null;
        // Only a BaseEntity is converted, and anything else returns null.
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

        // The Result fields are copied back into a new BaseEntity, because the event carries an
        // entity rather than the Result.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(response.msg);
        entity.setRet(response.retCode);
        entity.setResult(response.code);

        // The event reports failure only when the code equals -1, and its cache-only argument is
        // always false.
        EventBus.getDefault().post(new UpdateMatchInfoEvent(
                this.cmdId,
                response.code== -1,false,entity));
    }
}
