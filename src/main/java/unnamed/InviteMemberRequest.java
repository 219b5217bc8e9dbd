/*
 * Sends a group invitation for a list of user ids with an accompanying text, as a CachingRequest
 * whose body is JSON. Callers set the group id, user ids and text before the request is built,
 * since getUrl and getBody read those fields directly. The reply is decoded as a plain BaseEntity
 * and copied into a Result. onResult then rebuilds it into a new BaseEntity and posts it as an
 * InviteMemberEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.group.InviteMemberEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteMemberRequest extends CachingRequest {
    private String groupId;
    private List<String> userIds;
    private String text;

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
        // The body has the form {"text": ..., "user_ids": [...]}. With org.json a null text
        // removes the key, and any exception is swallowed so a partially filled object is still
        // returned.
        JSONObject json = new JSONObject();
        try {
            json.put("text", text);
            json.put("user_ids", new JSONArray(userIds));
        } catch (Exception ignored) {
        }
        return json.toString();
    }

    @Override
    public String getUrl() {
        // The group id is placed in the path, e.g. group "42" gives
        // "/service/group/42/user/invite".
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/user/invite";
    }

    @Override
    protected Class getEventClass() {
        return InviteMemberEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // No data class, because only the status fields of the reply are used.
        return null;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        if (obj instanceof BaseEntity) {
            BaseEntity output = (BaseEntity) obj;
            result = new Result();
            result.code = output.getResult();
            result.msg = output.getMsg();
            result.retCode = output.getRet();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        BaseEntity entity = new BaseEntity();
        entity.setMsg(result.msg);
        entity.setResult(result.code);
        entity.setRet(result.retCode);
        // Unlike the other requests, the flags are fixed at true and false whatever the result
        // code, so the result code is only visible through the entity.
        EventBus.getDefault().post(new InviteMemberEvent(cmdId, true, false, entity));
    }
}
