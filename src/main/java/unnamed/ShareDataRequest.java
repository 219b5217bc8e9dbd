/*
 * Posts shared content as a JSON body holding model_uri and body, and returns the created Model in
 * a ShareDataEvent. The constructor calls setLanguage(false, null) before any other setup.
 * parseResult copies the ShareDataEntity fields into a Result, which onResult posts.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.events.match.ShareDataEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ShareDataRequest extends CachingRequest {

    private String modelUri;
    private String body;
    private String content;

    public ShareDataRequest() {
        setLanguage(false, null);
    }

    public void setModelUri(String modelUri) {
        this.modelUri = modelUri;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // The local body shadows the field, so the field is reached through this.body.
        JSONObject body = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an unset modelUri or body is
            // omitted rather than sent as null.
            body.put("model_uri", modelUri);
            body.put("body", this.body);
            // A non-empty content replaces body. Example: body "a" with content "b" sends "b";
            // with content null or "" it sends "a".
            if (!TextUtils.isEmpty(content)) {
                body.put("body", content);
            }
        } catch (Exception e) {
        }
        // If a put fails, the exception is ignored and whatever keys were already added are sent.
        return body.toString();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/sports/sharedata/post/new";
    }

    @Override
    protected Class getEventClass() {
        return ShareDataEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return ShareDataEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Model.class;
    }

    @Override
    protected Result parseResult(Object entity) {
        Result cacheResult = null;
        if (entity instanceof ShareDataEntity) {
            ShareDataEntity mEntity = (ShareDataEntity) entity;
            cacheResult = new Result();
            cacheResult.code = mEntity.getResult();
            cacheResult.msg = mEntity.getMsg();
            cacheResult.retCode = mEntity.getRet();
            cacheResult.data = mEntity.getData();
        }
        return cacheResult;
    }

    @Override
    protected void onResult(Result cacheResult) {
        EventBus.getDefault().post(new ShareDataEvent(cmdId, cacheResult.code == -1, false, (Model) cacheResult.data));
    }
}
