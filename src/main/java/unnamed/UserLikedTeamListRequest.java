/*
 * Loads the teams a user likes from the follower list endpoint filtered to team. parseResult
 * copies the UserLikedTeamListEntity's status, timestamp, last id, reply user id and records into
 * a CacheResult. dispatchResult posts the records as Team items in a UserLikedTeamListEvent,
 * forwarding the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.match.UserLikedTeamListEntity;
import com.velbetix.ycq.events.competition.UserLikedTeamListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我喜欢的球队列表
 *
 */
public class UserLikedTeamListRequest extends CachedRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // e.g. user "42" gives .../user/42/follower/list/team/.
        return DataRepository.apiBaseUrl + "/service/sports/user/"+userId+"/follower/list/team/";
    }

    @Override
    protected Class getEventClass() {
        return UserLikedTeamListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserLikedTeamListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Team.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        // Any other object type leaves the result null.
        if( obj instanceof UserLikedTeamListEntity){
            UserLikedTeamListEntity entity = (UserLikedTeamListEntity) obj;
            result = new CacheResult();
            result.result = entity.getResult();
            result.ret = entity.getRet();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // Without data, lastId becomes "0" and ext1 and records become null.
            result.lastId = entity.getData()!=null? entity.getData().getLast_id():"0";
            result.ext1 = entity.getData()!=null? entity.getData().getUser_id():null; //userId
            result.records = entity.getData()!=null? entity.getData().getList():null;
        }
        return result;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // records is cast to List<Team>; the failure flag is true only for result -1.
        EventBus.getDefault().post(new UserLikedTeamListEvent(cmdId,
            result.result == -1,
            cacheOnly,
            (List<Team>)result.records));
    }
}
