/*
 * Creates a comment on a post by sending language, text and optional image URIs as a JSON body to
 * the post's comment path. Setters fill the fields before the request runs; getBody and getUrl
 * read them when the request is built. The response is parsed as a CommentEntity whose payload is
 * a Comment. That Comment is delivered in a CreateCommentEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentEntity;
import com.velbetix.ycq.events.group.CreateCommentEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCommentRequest extends CachingRequest {
    //新建一条评论
    private String postId;
    private String language;
    private String text;
    /**
     * Optional; a null or empty list leaves image_uris out of the body altogether.
     */
    private List<String > imageUris;
    private String serviceType = AppConstants.groupValue;

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // A flat JSON object; org.json removes a key whose value is null, so an unset language or
        // text is absent from the body instead of being sent as null.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("language", this.language);
            jobject.put("text", this.text);
            // For ["a","b"] the loop adds "image_uris":["a","b"]; both null and an empty list skip
            // the key.
            if (imageUris != null && !imageUris.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < imageUris.size(); i++) {
                    jsonArray.put(imageUris.get(i));
                }
                jobject.put("image_uris", jsonArray);
            }
        } catch(Exception e){
        }
        // Any exception during building is swallowed, and whatever keys were added before it are
        // still returned.
        return jobject.toString();
    }


    @Override
    public String getUrl() {
        // The comment is addressed by the post id in the path; serviceType defaults to
        // AppConstants.groupValue.
        return DataRepository.apiBaseUrl + "/service/" + serviceType + "/post/" + postId + "/comment/new";
    }


    @Override
    protected Class getEventClass() {
        return CreateCommentEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Comment.class;
    }

    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Returns null unless the object is a CommentEntity; the timestamp is not copied.
        if (object instanceof CommentEntity) {
            CommentEntity commentEntity = (CommentEntity) object;
            result = new CachingRequest.Result();
            result.retCode = commentEntity.getRet();
            result.code = commentEntity.getResult();
            result.msg = commentEntity.getMsg();
            result.data = commentEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The Comment payload is handed to the event; the flag is true only for result code -1.
        CreateCommentEvent commentEvent = new CreateCommentEvent(cmdId, result.code == -1, false,
                (Comment)result.data);
        EventBus.getDefault().post(commentEvent);
    }

}
