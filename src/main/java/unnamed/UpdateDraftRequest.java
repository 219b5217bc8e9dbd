/*
 * Updates an existing draft: draftId picks the URL, while the other fields are sent wrapped in a
 * "data" object. The reply is parsed as a DraftChangeEntity, and its Data is posted in an
 * UpdateDraftEvent on the default EventBus. Every field is set through its setter before the
 * request runs.
 */
package unnamed;

import com.velbetix.ycq.entities.draft.DraftChangeEntity;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateDraftRequest extends CachingRequest {

    /**
     * draftId only selects the URL path, and id is sent inside the body; the two are set
     * independently.
     */
    private String draftId;
    private String id;
    private String name;
    private String title;
    private String body;
    private List<String > imageUris;

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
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

    @Override
    protected int getMethodIndex() {
       // The same path as DraftDetailRequest and DeleteDraftRequest, with a different index.
       return 2;
    }

    @Override
    protected String getBody() {
        // The body has the same shape as CreateDraftRequest's:
        // {"data":{"id":..,"name":..,"title":..,"body":..}}, with null strings dropped.
        JSONObject jobject = new JSONObject();
        JSONObject rootObj = new JSONObject();
        try {
            jobject.put("id", id);
            jobject.put("name", name);
            jobject.put("title", title);
            jobject.put("body", body);
            // rootObj keeps a reference to jobject, so image_uris, which is put after this line,
            // still appears in the output.
            rootObj.put("data", jobject);
            if (imageUris != null) {
                // A non-null empty list is sent as []; only null omits the key.
                jobject.put("image_uris", new JSONArray(imageUris));
            }
        } catch(Exception e){
        }

        // Exceptions are swallowed; if one occurs before "data" is attached, the body is "{}".
        return rootObj.toString();
    }


    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/datanurse/draft/" + draftId;
    }


    @Override
    protected Class getEventClass() {
        return UpdateDraftEvent.class;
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
            // Returns null for other types; ts is not copied.
            result.code = draftChangeEntity.getResult();
            result.msg = draftChangeEntity.getMsg();
            result.retCode = draftChangeEntity.getRet();
            result.data = draftChangeEntity.getData();

        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The payload is cast to DraftChangeEntity.Data; the flag is true for code -1.
        UpdateDraftEvent event = new UpdateDraftEvent(this.cmdId, result.code == -1, false,
                (DraftChangeEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }
}
