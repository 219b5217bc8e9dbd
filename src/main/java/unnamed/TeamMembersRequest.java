/*
 * Fetches the members of one team for a given sport and posts them as a TeamMembersEvent on the
 * default EventBus. The team id and sport both go into the path built by getUrl. parseResult
 * copies the decoded TeamMembersEntity into a CacheResult, and dispatchResult sends on its records
 * as a PlacePerson list.
 */
package unnamed;

import com.velbetix.ycq.entities.match.PlacePerson;
import com.velbetix.ycq.entities.match.TeamMembersEntity;
import com.velbetix.ycq.events.match.TeamMembersEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamMembersRequest extends CachedRequest{
    private String teamId;
    /**
     * Defaults to "soccer" and is inserted as-is into the path segment that follows /data/.
     */
    private String sport = "soccer";

    @Override
    public void buildRequestUrl() {
        // Caching is disabled before super builds the url, and the version parameter is then
        // appended with "&".
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
    }

    public void setTeamId(String id){
        this.teamId = id;
    }


    public void setSport(String sport) {
        this.sport = sport;
    }

    @Override
    public String getUrl() {
        // For example, sport "basketball" and id 4 give
        // ".../service/data/basketball/person/team/4/".
        return DataRepository.apiBaseUrl+"/service/data/"+sport+"/person/team/"+ this.teamId+"/";
    }

    @Override
    protected Class getEventClass() {
        return TeamMembersEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamMembersEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PlacePerson.class;
    }


    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        if (result instanceof TeamMembersEntity) {
            TeamMembersEntity entity = (TeamMembersEntity)result;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            // Null data produces null records and a null ext1.
            cacheResult.records = entity.getData()!=null? entity.getData().getList():null;
            // ext1 is filled here, but dispatchResult does not forward it.
            cacheResult.ext1 = entity.getData()!=null? entity.getData().getWord():null;
        }
        return cacheResult;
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
    protected void dispatchResult(CacheResult result) {
        // The failure flag is true when result is -1, and the request's cacheOnly value is passed
        // through. The records are cast unchecked to a PlacePerson list.
        EventBus.getDefault().post(new TeamMembersEvent(this.cmdId,result.result == -1,this.cacheOnly, (List<PlacePerson>)result.records));
    }
}
