/*
 * Reads the following status of one team or team member under /status/following/ and posts the
 * returned FollowCompetitionStatus in a LikeTeamOrPlayerStatusEvent. It uses the same
 * FollowMatchEntity and data class as the follow request, so parseResult makes the same copy of
 * ret, result, msg and data into a Result. Only the URL and the event differ. Both setters must
 * run before getUrl.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerStatusEvent;

import de.greenrobot.event.EventBus;

public class TeamOrPlayerFollowStatusRequest extends CachingRequest {

    /**
     * kind:sport strings for setTargetType; no competition types are among them.
     */
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";

    private String targetId;
    private String targetType;

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // TEAM_SOCCER with id "4" yields .../status/following/team:soccer:4/. An unset field shows
        // up as null in the path.
        return DataRepository.apiBaseUrl + "/service/sports/status/following/" + targetType + ":" + targetId + "/";
    }

    @Override
    protected Class getEventClass() {
        return LikeTeamOrPlayerStatusEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return FollowMatchEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return FollowCompetitionStatus.class;
    }

    @Override
    protected Result parseResult(Object data) {
        Result result = null;
        // Returns null unless the response is a FollowMatchEntity.
        if (data instanceof FollowMatchEntity) {
            FollowMatchEntity followMatchEntity = (FollowMatchEntity) data;
            result = new Result();
            result.retCode = followMatchEntity.getRet();
            result.code = followMatchEntity.getResult();
            result.msg = followMatchEntity.getMsg();
            result.data = followMatchEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Passes false as the third argument, and true as the second only when code is -1.
        EventBus.getDefault().post(new LikeTeamOrPlayerStatusEvent(cmdId, result.code == -1, false,
                (FollowCompetitionStatus) result.data));
    }
}
