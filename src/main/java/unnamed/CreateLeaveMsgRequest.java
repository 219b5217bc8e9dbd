/*
 * Posts a message to a message board owned by a team, a team member or a competition. The category
 * constants and targetId together name the board in the URL. getBody sends the text, any images,
 * and the language, which is always "cn". The parsed CreateLeaveMsgEntity data is reported as a
 * CreateLeaveMsgEvent, and category and targetId must both be set before the URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.events.competition.CreateLeaveMsgEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateLeaveMsgRequest extends CachingRequest {
	/**
	 * Each constant already joins the owner type and the sport with a colon, so it is passed to
	 * setCategory whole.
	 */
	public static final String TEAM_SOCCER = "team:soccer";
	public static final String TEAM_BASKETBALL = "team:basketball";
	public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
	public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
	public static final String COMPETITION2_SOCCER = "competition2:soccer";
	public static final String COMPETITION2_BASKETBALL = "competition2:basketball";

	private String category;
    private String targetId;
    private String text;
    private List<String> imageUris;

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    /**
     * Meant to be one of the constants above, but any string is accepted and concatenated into the
     * path.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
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
        JSONObject object = new JSONObject();
        try {
            // The language is fixed here rather than taken from a setter, unlike the comment and
            // post requests.
            object.put("language", "cn");
            object.put("text", text);
            // Images are written only when the list is non-null and non-empty; otherwise the key
            // is left out.
            if (imageUris != null && !imageUris.isEmpty()) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < imageUris.size(); ++i) {
                    array.put(imageUris.get(i));
                }

                object.put("image_uris", array);
            }
        } catch (Exception ex) {

        }
        return object.toString();
    }

    @Override
    public String getUrl() {
        // With TEAM_BASKETBALL and id "9" the path is
        // /service/sports/message/board/team:basketball:9/new/, so the id follows a second colon.
        return DataRepository.apiBaseUrl + "/service/sports/message/board/" + category + ":" + targetId + "/new/";
    }

    @Override
    protected Class getEventClass() {
        return CreateLeaveMsgEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CreateLeaveMsgEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CreateLeaveMsgEntity.LeaveMsg.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result res = null;
        if (obj instanceof CreateLeaveMsgEntity) {
            CreateLeaveMsgEntity entity = (CreateLeaveMsgEntity) obj;
            res = new Result();
            res.retCode = entity.getRet();
            res.code = entity.getResult();
            res.msg = entity.getMsg();
            res.data = entity.getData();
        }
        return res;
    }

    @Override
    protected void onResult(Result result) {
        // The new message comes back as LeaveMsg data; the event flag is true only when the code
        // is -1.
        EventBus.getDefault().post(
                new CreateLeaveMsgEvent(cmdId, result.code == -1, false, (CreateLeaveMsgEntity.LeaveMsg) result.data));
    }
}
