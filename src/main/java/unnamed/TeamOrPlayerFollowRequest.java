/*
 * Sends a follow request for one team or team member, named by a kind:sport type and an id, and
 * posts the returned FollowCompetitionStatus in a LikeTeamOrPlayerEvent. Its entity and data
 * classes match those of the follow-status request; only the path and the event class differ.
 * parseResult turns a FollowMatchEntity into a Result, and onResult posts it on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;

import de.greenrobot.event.EventBus;

public class TeamOrPlayerFollowRequest extends CachingRequest {

    /**
     * Values for setTargetType; each already holds a colon between kind and sport.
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
        // TEAM_MEMBER_BASKETBALL with id "23" gives .../follow/team_member:basketball:23/. Type
        // and id are read when this is called, so set both first.
        return DataRepository.apiBaseUrl + "/service/sports/follow/" + targetType + ":" + targetId + "/";
    }

    @Override
    protected Class getEventClass() {
        return LikeTeamOrPlayerEvent.class;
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
        // Any other response type gives null, and ts is not copied into the Result.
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
        // result.data is cast to FollowCompetitionStatus, the class getDataClass names.
        EventBus.getDefault().post(new LikeTeamOrPlayerEvent(cmdId, result.code == -1, false,
                (FollowCompetitionStatus) result.data));
    }
}
