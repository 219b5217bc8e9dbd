/*
 * Creates a post by sending its language, title, body, image URIs and an optional model URI as
 * JSON to a fixed path. The constructor sets the caching options, and the setters fill the fields
 * that getBody reads. The reply is parsed as a PostEntity carrying a Post. That Post is delivered
 * in a CreatePost2Event on the default EventBus.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.group.CreatePost2Event;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePostRequest extends CachingRequest {

    private String language;
    private String title;
    private String body;
    private List<String > imageUris;
    private String modelUri;

    /**
     * setCaching(false, null) is applied once, before any field is set.
     */
    public CreatePostRequest() {
        setCaching(false, null);
    }

    /**
     * Delegates entirely to the base implementation and adds no parameters.
     */
    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
    }

    public void setModelUri(String modelUri) {
        this.modelUri = modelUri;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("language", language);
            jobject.put("title", title);
            jobject.put("body", body);
            // image_uris is always put, unlike model_uri, which is conditional.
            jobject.put("image_uris", new JSONArray(this.imageUris));
            // TextUtils.isEmpty treats null and "" alike, so model_uri is sent only when it has at
            // least one character.
            if (!TextUtils.isEmpty(modelUri)) {
                jobject.put("model_uri", modelUri);
            }
        } catch(Exception e){
        }

        // Exceptions above are swallowed, and the keys added before a failure are still returned.
        return jobject.toString();
    }


    @Override
    public String getUrl() {
        // A fixed path with no service type or post id, unlike the comment and status requests.
        return DataRepository.apiBaseUrl + "/service/group/post/new/";
    }


    @Override
    protected Class getEventClass() {
        return CreatePost2Event.class;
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
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Returns null unless the object is a PostEntity; the local name notwithstanding, it holds
        // a post reply.
        if (object instanceof PostEntity) {
            PostEntity groupEntity = (PostEntity) object;
            result = new CachingRequest.Result();
            result.code = groupEntity.getResult();
            result.msg = groupEntity.getMsg();
            result.retCode = groupEntity.getRet();
            result.data = groupEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The Post payload goes into the event; the flag is true when the code is -1.
        CreatePost2Event groupEvent = new CreatePost2Event(cmdId, result.code == -1, false,
                (Post) result.data);
        EventBus.getDefault().post(groupEvent);
    }
}
