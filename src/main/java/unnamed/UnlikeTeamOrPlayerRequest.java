/*
 * Unfollows a team or player through the same unfollow endpoint as match unfollowing, but decodes
 * the reply as a FollowMatchEntity. The caller picks a category constant and sets the sport field;
 * getUrl joins them and no body is sent. The Result's FollowCompetitionStatus data is posted in an
 * UnlikeTeamOrPlayerEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;

import de.greenrobot.event.EventBus;

/**
 * 取消收藏球队或者球员请求
 *
 */
public class UnlikeTeamOrPlayerRequest extends CachingRequest {
    /**
     * Category values: team or team_member, each followed by a sport after a colon.
     */
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";

    private String sport;
    private String category;

    public void setSport(String sport) {
        this.sport = sport;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // e.g. TEAM_MEMBER_BASKETBALL with sport "17" gives
        // .../unfollow/team_member:basketball:17/.
        return DataRepository.apiBaseUrl + "/service/sports/unfollow/" + category + ":" + sport + "/";
    }

    @Override protected Class getEventClass() {
        return UnlikeTeamOrPlayerEvent.class;
    }

    @Override protected Class getEntityClass() {
        return FollowMatchEntity.class;
    }

    @Override protected Class getDataClass() {
        return FollowCompetitionStatus.class;
    }

    @Override protected Result parseResult(Object obj) {
        Result result = null;
        // The reply entity is FollowMatchEntity, not UnfollowMatchEntity; any other object yields
        // a null Result.
        if( obj instanceof FollowMatchEntity ){
            FollowMatchEntity entity = (FollowMatchEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // The failure flag is true only for result code -1.
        EventBus.getDefault().post(new UnlikeTeamOrPlayerEvent(cmdId,result.code == -1,false, (FollowCompetitionStatus) result.data));
    }
}
