/*
 * Creates a group by sending its language, name, description, tags, logo URI and background
 * picture as a flat JSON body to a fixed path. The constructor sets the caching options once, and
 * the setters fill the body fields before the request runs. A GroupEntity reply is parsed into a
 * Result carrying a Group. That Group is then delivered in a CreateGroupEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupEntity;
import com.velbetix.ycq.events.group.CreateGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateGroupRequest extends CachingRequest {

    private String language;
    private String name;
    private String description;
    /**
     * Optional; null leaves the tags key out of the body.
     */
    private List<String> tags;
    private String logoUri;
    private String backgroundPicture;

    /**
     * Runs setCaching(false, null) at construction, so every instance starts with these settings
     * before any setter is called.
     */
    public CreateGroupRequest() {
        setCaching(false, null);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // Null string fields are dropped by org.json, so an unset logo or background simply does
        // not appear in the body.
        JSONObject jobject = new JSONObject();
        try {
            jobject.put("language", language);
            jobject.put("name", name);
            jobject.put("description", description);
            // A non-null list, even an empty one, is sent as an array; only null omits the key.
            if (this.tags != null) {
             jobject.put("tags", new JSONArray(this.tags));
            }
            jobject.put("background_picture", backgroundPicture);
            jobject.put("logo_uri", logoUri);
        } catch (Exception e) {
            // Here the exception is printed, but the partially built object is still returned.
            e.printStackTrace();
        }
        return jobject.toString();
    }


    @Override
    public String getUrl() {
        // A fixed path: neither a service type nor an id is needed to create a group.
        return DataRepository.apiBaseUrl + "/service/group/new";
    }


    @Override
    protected Class getEventClass() {
        return CreateGroupEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return GroupEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Group.class;
    }

    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        // Returns null for any other type; the timestamp is not copied.
        if (object instanceof GroupEntity) {
            GroupEntity groupEntity = (GroupEntity) object;
            result = new CachingRequest.Result();
            result.retCode = groupEntity.getRet();
            result.code = groupEntity.getResult();
            result.msg = groupEntity.getMsg();
            result.data = groupEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The Group payload goes into the event; the flag is true for code -1.
        CreateGroupEvent groupEvent = new CreateGroupEvent(cmdId, result.code == -1, false,
                (Group) result.data);
        EventBus.getDefault().post(groupEvent);
    }
}
