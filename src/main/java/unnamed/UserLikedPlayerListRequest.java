/*
 * Loads the players a user likes from the follower list endpoint filtered to team_member.
 * parseResult copies the UserLikedPlayerListEntity's status, timestamp, last id, reply user id and
 * records into a CacheResult. dispatchResult posts the records as Player items in a
 * UserLikedPlayerListEvent, forwarding the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.UserLikedPlayerListEntity;
import com.velbetix.ycq.events.competition.UserLikedPlayerListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我喜欢的球员列表
 *
 */
public class UserLikedPlayerListRequest extends CachedRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // e.g. user "42" gives .../user/42/follower/list/team_member/.
        return DataRepository.apiBaseUrl + "/service/sports/user/"+userId+"/follower/list/team_member/";
    }

    @Override
    protected Class getEventClass() {
        return UserLikedPlayerListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserLikedPlayerListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Player.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        // Any other object type leaves the result null.
        if( obj instanceof UserLikedPlayerListEntity){
            UserLikedPlayerListEntity entity = (UserLikedPlayerListEntity) obj;
            result = new CacheResult();
            result.result = entity.getResult();
            result.ret = entity.getRet();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // With no data in the reply, lastId becomes "0" and ext1 and records become null.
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
        // records is cast to List<Player>; the failure flag is true only for result -1.
        EventBus.getDefault().post(new UserLikedPlayerListEvent(cmdId,
            result.result == -1,
            cacheOnly,
            (List<Player>)result.records));
    }
}
