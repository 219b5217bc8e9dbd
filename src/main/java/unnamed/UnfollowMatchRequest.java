/*
 * Unfollows a match through the unfollow endpoint rather than unfollow2. Category and id are
 * joined with a colon in the path and no body is sent; the decoded UnfollowMatchEntity becomes a
 * Result, and its FollowCompetitionStatus data is posted in an UnfollowMatchEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.UnfollowMatchEntity;
import com.velbetix.ycq.events.competition.UnfollowMatchEvent;

import de.greenrobot.event.EventBus;

/**
 * 取消比赛收藏
 *
 */
public class UnfollowMatchRequest extends CachingRequest {
    private String id;
    private String category;

    public void setId(String id) {
        this.id = id;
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
        // e.g. category "team:soccer" and id "9" give .../unfollow/team:soccer:9/; both setters
        // must run first or "null" appears in the path.
        return DataRepository.apiBaseUrl + "/service/sports/unfollow/" + category + ":" + id + "/";
    }

    @Override protected Class getEventClass() {
        return UnfollowMatchEvent.class;
    }

    @Override protected Class getEntityClass() {
        return UnfollowMatchEntity.class;
    }

    @Override protected Class getDataClass() {
        return FollowCompetitionStatus.class;
    }

    /**
     * Returns null unless the object is an UnfollowMatchEntity; otherwise copies ret, result, msg
     * and data.
     */
    @Override protected Result parseResult(Object obj) {
        Result result = null;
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
        // The data is cast to FollowCompetitionStatus, the same type the unfollow2 request uses.
        EventBus.getDefault().post(new UnfollowMatchEvent(cmdId,result.code == -1,false, (FollowCompetitionStatus) result.data));

    }
}
