/*
 * Asks for the follower count of a team or player, identified by a category constant plus a target
 * id. getUrl joins the two into the path and no body is sent. parseResult copies the
 * UserXCountEntity fields, including its timestamp, into a Result, and onResult posts the count
 * data in a TeamOrPlayerFansCountEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansCountEvent;

import de.greenrobot.event.EventBus;

/**
 * 球队/球员粉丝数请求
 *
 */
public class TeamFansCountRequest extends CachingRequest {
    /**
     * Category values for setCategory: each pairs a kind, team or team_member, with a sport after
     * a colon.
     */
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";

    private String category;
    private String targetId;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Adds nothing to the inherited URL building; it only delegates to the superclass.
     */
    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // The path joins the category (kind and sport) and the team's or player's id with a colon,
        // e.g. "team:soccer:102".
        return DataRepository.apiBaseUrl + "/service/sports/follower/count/" + category + ":" + targetId + "/";
    }

    @Override protected Class getEventClass() {
        return TeamOrPlayerFansCountEvent.class;
    }

    @Override protected Class getEntityClass() {
        return UserXCountEntity.class;
    }

    @Override protected Class getDataClass() {
        return UserXCountEntity.Data.class;
    }

    /**
     * Unlike the other Result-based requests here, this also copies the entity's ts into the
     * Result; an object that is not a UserXCountEntity gives null.
     */
    @Override protected Result parseResult(Object obj) {
        Result result = null;
        if( obj instanceof UserXCountEntity ){
            UserXCountEntity entity = (UserXCountEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
            result.ts = entity.getTs();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // The failure flag is true only when the code is -1, and the data is cast to
        // UserXCountEntity.Data as getDataClass declares.
        EventBus.getDefault().post(new TeamOrPlayerFansCountEvent(cmdId,result.code == -1,false, (UserXCountEntity.Data) result.data));
    }
}
