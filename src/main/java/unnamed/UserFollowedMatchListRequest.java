/*
 * Loads the matches a user follows from the follower list endpoint filtered to competition, not
 * the follower2 one. parseResult copies the UserFollowedMatchListEntity's status, timestamp, last
 * id, reply user id and records into a CacheResult. dispatchResult posts the records as MatchInfo
 * items in a UserFollowedMatchListEvent with the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.UserFollowedMatchListEntity;
import com.velbetix.ycq.events.competition.UserFollowedMatchListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的收藏比赛列表
 *
 */
public class UserFollowedMatchListRequest extends CachedRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // e.g. user "42" gives .../user/42/follower/list/competition/.
        return DataRepository.apiBaseUrl + "/service/sports/user/"+userId+"/follower/list/competition/";
    }

    @Override
    protected Class getEventClass() {
        return UserFollowedMatchListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserFollowedMatchListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return MatchInfo.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        // Any other object type leaves the result null.
        if( obj instanceof UserFollowedMatchListEntity){
            UserFollowedMatchListEntity entity = (UserFollowedMatchListEntity) obj;
            result = new CacheResult();
            result.result = entity.getResult();
            result.ret = entity.getRet();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // With no data, lastId becomes "0" and ext1 and records become null.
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
        // records is cast to List<MatchInfo>; the failure flag is true only for result -1.
        EventBus.getDefault().post(new UserFollowedMatchListEvent(cmdId,
            result.result == -1,
            cacheOnly,
            (List<MatchInfo>)result.records));
    }
}
