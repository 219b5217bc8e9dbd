/*
 * Fetches the list of users who follow a team or a team member and posts them as a
 * TeamOrPlayerFansListEvent. The category string and target id are joined with a colon into the
 * path. The four public constants are ready-made category values. Unlike the other list requests
 * here, this class does not override buildRequestUrl, so it neither changes the cache flag nor
 * adds a version parameter. parseResult also keeps the response timestamp and last id.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.TeamOrPlayerFansListEntity;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamOrPlayerFansListRequest extends CachedRequest {
    /**
     * Each key already has the form kind:sport. Combined with a target id, it makes a three-part
     * path segment.
     */
    public static final String SOCCER_MEMBERS_KEY="team_member:soccer";
    public static final String BASKETBALL_MEMBERS_KEY="team_member:basketball";
    public static final String SOCCER_TEAM_KEY="team:soccer";
    public static final String BASKETBALL_TEAM_KEY="team:basketball";

    /**
     * Should hold one of the keys above. Both this field and targetId are read by getUrl.
     */
    private String category;
    private String targetId;


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    protected int getMethodIndex() {
        // Index 3 with a null body, as in the other fetch requests in this package.
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // For example, TEAM_SOCCER key "team:soccer" with target "42" yields
        // ".../follower/list/team:soccer:42/".
        return DataRepository.apiBaseUrl+"/service/sports/follower/list/"+category+":"+targetId+"/";
    }

    @Override
    protected Class getEventClass() {
        return TeamOrPlayerFansListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamOrPlayerFansListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        if (result instanceof TeamOrPlayerFansListEntity) {
            TeamOrPlayerFansListEntity entity = (TeamOrPlayerFansListEntity)result;
            cacheResult = new CacheResult();

            cacheResult.ret = entity.getRet();
            cacheResult.result = entity.getResult();
            cacheResult.message = entity.getMsg();
            // The timestamp comes from getTs and is stored only on the CacheResult.
            cacheResult.timestamp = entity.getTs();
            // Without a data block, lastId falls back to "0" and records to null.
            cacheResult.lastId = entity.getData()!=null? entity.getData().getLast_id():"0";
            cacheResult.records = entity.getData()!=null? entity.getData().getList():null;
        }
        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {

        // The failure flag is result == -1, and cacheOnly is passed through. Only the records list
        // reaches the event, cast to a list of User.
        EventBus.getDefault().post(new TeamOrPlayerFansListEvent(this.cmdId,result.result == -1,this.cacheOnly, (List<User>)result.records));
    }
}
