/*
 * Sends a group's edited public info as a JSON body to its "/pubinfo/" path, with method index 2.
 * The GroupEntity response yields a Group that is posted as an UpdateGroupEvent on the default
 * EventBus. The constructor calls an inherited two-argument setLanguage before any setter here
 * runs. The one-argument setLanguage only stores the value that goes into the body.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.GroupEntity;
import com.velbetix.ycq.events.group.UpdateGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroupRequest extends CachingRequest {

    /**
     * Private, so it is set only through the one-argument setLanguage and is written to the body
     * under "language".
     */
    private String language15;

    private String name;

    private String description;

    /**
     * Goes into the body only when it is non-null and non-empty; an empty list sends no "tags" key
     * at all.
     */
    private List<String> tags;

    private String backgroundPicture;

    private String logoUri;

    private String groupId;

    public UpdateGroupRequest() {
        setLanguage(false, null);
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLanguage(String language) {
        this.language15 = language;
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

    @Override
    protected int getMethodIndex() {
        return 2;
    }

    @Override
    protected String getBody() {
        // String fields that are null end up absent, because org.json's put removes the key for a
        // null value, so the body carries only what was set.
        JSONObject object = new JSONObject();

        try {
            if (!TextUtils.isEmpty("language")) object.put("language", language15);
            if (!TextUtils.isEmpty("name")) object.put("name", name);
            if (!TextUtils.isEmpty("description")) object.put("description", description);
            // Example: tags ["a","b"] add "tags":["a","b"], while null or [] leave the key out.
            if (tags != null && tags.size() > 0) {
                object.put("tags", new JSONArray(tags));
            }
            if (!TextUtils.isEmpty("background_picture")) object.put("background_picture", backgroundPicture);
            if (!TextUtils.isEmpty("logo_uri")) object.put("logo_uri", logoUri);
        } catch (Exception e) {
        }

        // Serialized even when a put inside the try failed, because the catch swallows the
        // exception.
        return object.toString();
    }

    @Override
    public String getUrl() {
        // Example: groupId "g1" gives apiBaseUrl + "/service/group/g1/pubinfo/", including the
        // trailing slash.
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/pubinfo/";
    }

    @Override
    protected Class getEventClass() {
        return UpdateGroupEvent.class;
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
    protected Result parseResult(Object ret) {
        Result result = null;
        // Any other response object leaves result null.
        if (ret instanceof GroupEntity) {
            GroupEntity entity = (GroupEntity)ret;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The event's data is cast to Group, matching getDataClass; result code -1 marks failure.
        EventBus.getDefault().post(new UpdateGroupEvent(cmdId, result.code == -1, false, (Group)result.data));
    }
}
