/*
 * Loads the competitions a user follows from the follower2 list endpoint filtered to competition2.
 * The reply is decoded as UserFollowedCompetitionTeamListEntity, the same type used for the
 * combined team-and-competition list. parseResult copies status, timestamp, last id, the reply's
 * user id and the records into a CacheResult, and dispatchResult posts the records as
 * CompetitionTeamModel items in a UserFollowedCompetitionListEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamModel;
import com.velbetix.ycq.entities.match.UserFollowedCompetitionTeamListEntity;
import com.velbetix.ycq.events.competition.UserFollowedCompetitionListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我收藏赛事列表
 *
 */
public class UserFollowedCompetitionListRequest extends CachedRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getUrl() {
        // e.g. user "42" gives .../user/42/follower2/list/competition2/.
        return DataRepository.apiBaseUrl + "/service/sports/user/"+userId+"/follower2/list/competition2/";
    }

    @Override
    protected Class getEventClass() {
        return UserFollowedCompetitionListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserFollowedCompetitionTeamListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CompetitionTeamModel.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        if( obj instanceof UserFollowedCompetitionTeamListEntity){
            UserFollowedCompetitionTeamListEntity entity = (UserFollowedCompetitionTeamListEntity) obj;
            result = new CacheResult();
            result.result = entity.getResult();
            result.ret = entity.getRet();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // With no data in the reply, lastId becomes "0" and both ext1 and records become null.
            result.lastId = entity.getData()!=null? entity.getData().getLast_id():"0";
            // ext1 is taken from the reply's data, not from the userId field set on this request.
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
        // cacheOnly comes from the superclass and is forwarded unchanged to the event; the failure
        // flag is true only for result -1.
        EventBus.getDefault().post(new UserFollowedCompetitionListEvent(cmdId,
            result.result == -1,
            cacheOnly,
            (List<CompetitionTeamModel>)result.records));
    }
}
