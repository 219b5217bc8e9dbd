/*
 * Unfollows a competition or team through the unfollow2 endpoint. The caller sets a category
 * constant and a value in the sport field; getUrl joins them with a colon and no body is sent. The
 * decoded UnfollowMatchEntity is copied into a Result, and its FollowCompetitionStatus data is
 * posted in an UnfollowCompetitionEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.UnfollowMatchEntity;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;

import de.greenrobot.event.EventBus;

/**
 * 取消收藏赛事
 *
 */
public class UnfollowCompetitionRequest extends CachingRequest {
    /**
     * Category values already hold a kind and a sport separated by a colon; the competition pair
     * uses the competition2 kind.
     */
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String COMPETITION_SOCCER = "competition2:soccer";
    public static final String COMPETITION_BASKETBALL = "competition2:basketball";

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
        // The sport field comes after the category, e.g. category COMPETITION_SOCCER and sport
        // "55" give .../unfollow2/competition2:soccer:55/.
        return DataRepository.apiBaseUrl + "/service/sports/unfollow2/" + category + ":" + sport + "/";
    }

    @Override protected Class getEventClass() {
        return UnfollowCompetitionEvent.class;
    }

    @Override protected Class getEntityClass() {
        return UnfollowMatchEntity.class;
    }

    @Override protected Class getDataClass() {
        return FollowCompetitionStatus.class;
    }

    @Override protected Result parseResult(Object obj) {
        Result result = null;
        // Returns null unless the object is an UnfollowMatchEntity.
        if( obj instanceof UnfollowMatchEntity ){
            UnfollowMatchEntity entity = (UnfollowMatchEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // Posts the event whatever the code, with the failure flag true only for -1.
        EventBus.getDefault().post(new UnfollowCompetitionEvent(cmdId,result.code == -1,false, (FollowCompetitionStatus) result.data));
    }
}
