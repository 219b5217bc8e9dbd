/*
 * Sends a post's edited content as a JSON body with method index 2 to a post's "/edit" path, under
 * a configurable service segment. The body holds language, title, body text, image URIs and a
 * model URI, and it leaves out empty optional values. The PostEntity response is copied into a
 * Result, and its Post data is posted as an UpdatePostEvent.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.group.UpdatePostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdatePostRequest extends CachingRequest {

    private String service = AppConstants.groupValue;

    /**
     * Written to the body with no emptiness check, unlike title, body and model URI.
     */
    private String language16;

    private String title;

    private String body;

    private List<String> imageUris;

    private String modelUri;

    private String postId;

    public UpdatePostRequest() {

    }

    public void setService(String service) {
        this.service = service;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setLanguage(String language) {
        this.language16 = language;
    }

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setModelUri(String modelUri) {
        this.modelUri = modelUri;
    }

    @Override
    protected int getMethodIndex() {
        return 2;
    }

    @Override
    protected String getBody() {
        JSONObject object = new JSONObject();
        try {
            // A null language still drops out, because org.json's put removes the key when given a
            // null value.
            object.put("language", language16);
            // Title, body and model URI are skipped when they are null or of length zero
            // (TextUtils.isEmpty), so they never appear blank in the body.
            if (!TextUtils.isEmpty(title)) object.put("title", title);
            if (!TextUtils.isEmpty(body)) object.put("body", body);
            // Example: ["u1"] adds "image_uris":["u1"], while null or an empty list adds nothing.
            if (imageUris != null && imageUris.size() > 0) {
                object.put("image_uris", new JSONArray(imageUris));
            }
            if (!TextUtils.isEmpty(modelUri)) object.put("model_uri", modelUri);
        } catch (Exception e) {
        }

        // The catch above is empty, so any keys put before a failure are still serialized.
        return object.toString();
    }

    @Override
    public String getUrl() {
        // Example: service "s1" and postId "7" give apiBaseUrl + "/service/s1/post/7/edit".
        return DataRepository.apiBaseUrl + "/service/" + service + "/post/" + postId + "/edit";
    }

    @Override
    protected Class getEventClass() {
        return UpdatePostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected Result parseResult(Object ret) {
        Result result = null;
        // Returns null when ret is not a PostEntity.
        if (ret instanceof PostEntity) {
            PostEntity entity = (PostEntity)ret;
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
        // The data is cast to Post, the class that getDataClass reports; code -1 means failure.
        EventBus.getDefault().post(new UpdatePostEvent(cmdId, result.code == -1, false, (Post) result.data));
    }
}
