/*
 * Sends an edit of one soccer competition's language and name, identified by its id in the path,
 * and reports the server's reply as an UpdateCompetitionInfoEvent. Unlike the fetch requests, it
 * extends CachingRequest, uses method index 0 and sends a JSON body. parseResult reduces the reply
 * to a CachingRequest.Result holding only the code, message and return value. onResult rebuilds a
 * BaseEntity from that Result and posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.match.UpdateCompetitionInfoEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class UpdateCompetitionInfoRequest extends CachingRequest{
    /**
     * When true, the body carries "delete_all_op": true. When false, that key is absent
     * altogether.
     */
    private   boolean deleteAll;
    private String competitionId;
    private String lang,name;

    @Override
    public void buildRequestUrl() {
        setCacheEnabled(false);
        // The cache flag is cleared before super builds the url.
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
    }

    public void setDeleteAll(boolean deleteAll) {
        this.deleteAll = deleteAll;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // org.json's put removes the key when the value is null, so any of lang or name left unset
        // is omitted from the body.
        JSONObject json = new JSONObject();
        try {
            if (deleteAll) json.put("delete_all_op",true);
            json.put("lang",lang);
            json.put("name",name);

        }catch (Exception ex){
        }
        // If put throws, the exception is swallowed and the body keeps only the keys added before
        // it.
        return json.toString();
    }

    @Override
    public String getUrl() {
        return  DataRepository.apiBaseUrl+"/service/data/soccer/competition/info/"+ competitionId+"/";
    }

    public void setUrl(String url){
        // Writes the inherited url field directly, bypassing getUrl.
        this.url = url;
    }

    @Override
    protected Class getEventClass() {
        return UpdateCompetitionInfoEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // There is no list payload, so no data class is given.
        return null;
    }


    @Override
    protected CachingRequest.Result parseResult(Object result) {
        CachingRequest.Result r= null;
        // Any object that is not a BaseEntity produces a null Result.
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
        // A fresh BaseEntity is built so that the event carries the same message, return value and
        // result that the server sent.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(response.msg);
        entity.setRet(response.retCode);
        entity.setResult(response.code);

        // The failure flag is true only when the code is -1, and the cache-only argument is a
        // constant false.
        EventBus.getDefault().post(new UpdateCompetitionInfoEvent(
                this.cmdId,
                response.code== -1,false,entity));
    }
}
