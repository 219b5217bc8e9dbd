/*
 * Creates a draft of a given type by sending its fields, wrapped in a "data" object, to the
 * draft-type path. draftType chooses the URL, while id, name, title, body and image URIs form the
 * JSON body. The reply is parsed as a DraftChangeEntity, and its Data is delivered in a
 * CreateDraftEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.draft.DraftChangeEntity;
import com.velbetix.ycq.events.draft.CreateDraftEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateDraftRequest extends CachingRequest {

    /**
     * Used only in the URL path and never sent in the body.
     */
    private String draftType;
    private String id;
    private String name;
    private String title;
    private String body;
    private List<String > imageUris;

    public void setDraftType(String draftType) {
        this.draftType = draftType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // The fields are nested one level down, so the body looks like
        // {"data":{"id":..,"name":..,"title":..,"body":..,"image_uris":[..]}}; null strings are
        // dropped by org.json.
        JSONObject jobject = new JSONObject();
        JSONObject rootObj = new JSONObject();

        try {
            jobject.put("id", id);
            jobject.put("name", name);
            jobject.put("title", title);
            jobject.put("body", body);
            // Only null omits the key; a non-null empty list is still sent as "image_uris":[].
            if (imageUris != null ) {
                jobject.put("image_uris", new JSONArray(imageUris));
            }
            // Added only after every inner put has succeeded, so an exception before this line
            // leaves rootObj empty and the body is "{}".
            rootObj.put("data", jobject);
        } catch(Exception e){
        }
        return rootObj.toString();
    }

    @Override
    public String getUrl() {
        // For draftType "note" the URL ends in /service/datanurse/draft/type/note; no service type
        // is involved.
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/type/" + this.draftType;
    }

    @Override
    protected Class getEventClass() {
        return CreateDraftEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return DraftChangeEntity.class;
    }

    @Override
   protected Class getDataClass() {
        return DraftChangeEntity.Data.class;
    }


    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        if (object instanceof DraftChangeEntity) {
            DraftChangeEntity draftChangeEntity = (DraftChangeEntity) object;
            result = new CachingRequest.Result();
            result.code = draftChangeEntity.getResult();
            result.msg = draftChangeEntity.getMsg();
            result.retCode = draftChangeEntity.getRet();
            result.data = draftChangeEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The payload is cast to DraftChangeEntity.Data; the flag is true when the code is -1.
        CreateDraftEvent event = new CreateDraftEvent(this.cmdId, result.code == -1, false,
                (DraftChangeEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }
}
