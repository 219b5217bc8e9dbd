/*
 * Builds a profile edit request whose JSON body holds only the fields a caller has set, so one
 * request can change a single field and leave the others alone. The setters store values and
 * getBody turns them into JSON. parseResult copies the status fields of a BaseEntity into a
 * Result, and onResult rebuilds a BaseEntity from that Result and posts it on the default EventBus
 * as an UpdateUserProfileEvent. No response data is read, since getDataClass returns null.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.user.UpdateUserProfileEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserProfileRequest extends CachingRequest {
    /**
     * Gates whether pushCompetitionSwitch is sent at all, so a false switch value can still be
     * sent on purpose; onlyFriendMessageEnabled and onlyFriendMessageSwitch pair up the same way.
     */
    private boolean pushCompetitionEnabled;
    private boolean pushCompetitionSwitch;

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    private List<String> tags;

    private String phone;

    /**
     * Defaults to 0, which getBody leaves out of the body.
     */
    private int gender;

    private String oneWord;

    public void setOneWord(String oneWord) {
        this.oneWord = oneWord;
    }

    public void setPushCompetitionEnabled(boolean pushCompetitionEnabled) {
        this.pushCompetitionEnabled = pushCompetitionEnabled;
    }

    public void setPushCompetitionSwitch(boolean pushCompetitionSwitch) {
        this.pushCompetitionSwitch = pushCompetitionSwitch;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBackgroundPicture(String backgroundPicture) {
        this.backgroundPicture = backgroundPicture;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setOnlyFriendMessageEnabled(boolean onlyFriendMessageEnabled) {
        this.onlyFriendMessageEnabled = onlyFriendMessageEnabled;
    }

    public void setOnlyFriendMessageSwitch(boolean onlyFriendMessageSwitch) {
        this.onlyFriendMessageSwitch = onlyFriendMessageSwitch;
    }

    private boolean onlyFriendMessageEnabled;

    private boolean onlyFriendMessageSwitch;

    private String username;

    private String backgroundPicture;

    private String profilePicture;

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/user/profile/edit";
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        // Example: after only setUsername("a") and setTags(["x"]), the body holds just the keys
        // username and tags. The other strings are null, gender is 0 and both enabled flags are
        // false, so none of their keys appear.
        JSONObject jo = new JSONObject();
        try {
            if (pushCompetitionEnabled) {
                jo.put("push_competition_switch", pushCompetitionSwitch);
            }
            if (onlyFriendMessageEnabled) {
                jo.put("only_friend_message_switch", onlyFriendMessageSwitch);
            }
            if (username != null) {
                jo.put("username", username);
            }
            // only 1 and 2 are sent as a gender
            if (gender == 1 || gender == 2) {
                jo.put("gender", gender);
            }
            if (backgroundPicture != null) {
                jo.put("background_picture", backgroundPicture);
            }
            if (phone != null) {
                jo.put("phone", phone);
            }
            if (profilePicture != null) {
                jo.put("profile_picture", profilePicture);
            }
            if (oneWord != null) {
                jo.put("one_word", oneWord);
            }
            // An empty tag list is left out just like null, so this request cannot send an empty
            // list.
            if (tags != null && !tags.isEmpty()) {
                jo.put("tags", new JSONArray(tags));
            }
        }
        catch (Exception e) {
        }
        // An exception from any put is dropped, so the returned body holds only the keys added
        // before it.
        return jo.toString();
    }

    @Override
    protected Class getEventClass() {
        return UpdateUserProfileEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return BaseEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected Result parseResult(Object result) {
        Result nr = null;
        if (result instanceof BaseEntity) {
            BaseEntity ne = (BaseEntity) result;
            nr = new Result();
            nr.code = ne.getResult();
            nr.msg = ne.getMsg();
            nr.retCode = ne.getRet();
        }
        return nr;
    }

    @Override
    protected void onResult(Result result) {
        // The entity's data stays unset; only the message, result code and ret code are carried.
        BaseEntity entity = new BaseEntity();
        entity.setMsg(result.msg);
        entity.setResult(result.code);
        entity.setRet(result.retCode);
        EventBus.getDefault().post(
                new UpdateUserProfileEvent(cmdId, result.code == -1,
                        false, entity));
    }

}
