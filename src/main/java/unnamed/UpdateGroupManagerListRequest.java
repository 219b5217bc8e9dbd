/*
 * Sends a JSON body carrying a text and a list of user ids to a group's "/manager" path, with
 * method index 2. The response is parsed from UpdateGroupManagerListEntity into a Result, and its
 * data is posted as an UpdateGroupManagerListEvent. The setters only store values, and getBody and
 * getUrl read them when called, so the setters must run before the request is built.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UpdateGroupManagerListEntity;
import com.velbetix.ycq.events.group.UpdateGroupManagerListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateGroupManagerListRequest extends CachingRequest {

    private String groupId;

    private String text;

    /**
     * Stored by reference, so changes the caller makes to the list before getBody runs appear in
     * the body.
     */
    private List<String> userIds;

    public UpdateGroupManagerListRequest() {

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    @Override
    protected int getMethodIndex() {
        return 2;
    }

    @Override
    protected String getBody() {
        // Example: text "hi" with userIds ["u1","u2"] serializes to
        // {"text":"hi","user_ids":["u1","u2"]}, though JSONObject does not promise key order.
        JSONObject object = new JSONObject();
        try {
            // A null text drops the key, since org.json's put removes a mapping when given a null
            // value.
            object.put("text", text);
            object.put("user_ids", new JSONArray(userIds));
        } catch (Exception e) {
        }
        // The catch is empty, so if a put throws, the keys added before it are still serialized
        // here.
        return object.toString();
    }

    @Override
    public String getUrl() {
        // Example: groupId "g1" gives apiBaseUrl + "/service/group/g1/manager".
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/manager";
    }

    @Override
    protected Class getEventClass() {
        return UpdateGroupManagerListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UpdateGroupManagerListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UpdateGroupManagerListEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object ret) {
        Result result = null;
        if (ret instanceof UpdateGroupManagerListEntity) {
            UpdateGroupManagerListEntity entity = (UpdateGroupManagerListEntity)ret;
            result = new Result();
            // Copies the same four fields as the other requests, only in a different order.
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new UpdateGroupManagerListEvent(cmdId, result.code == -1, false, (UpdateGroupManagerListEntity.Data) result.data));
    }
}
