/*
 * Sends a user's home-team choice, with the identifying values in the URL path and only the
 * following flag in a JSON body. parseResult copies the response, including its timestamp, into a
 * Result, and onResult posts its data as a Team in a SetHomeTeamEvent. The setters for userId,
 * sport and teamId should be called first, since a null field becomes the text "null" in the path.
 */
package unnamed;

import com.velbetix.ycq.entities.match.HomeTeamInfoEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.SetHomeTeamEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Sets or clears the user's home team for a season. The team is addressed in the URL as
 * "team:<sport>:<teamId>".
 */
public class SetHomeTeamRequest extends CachingRequest {

    private String teamId; 
    private String userId;
    private String sport; 
    private boolean following; 
    
    public void setSport(String sport) {
        this.sport = sport; 
    }
    
    public void setTeamId(String teamId) {
        this.teamId = teamId; 
    }
    
    public void setFollowing(boolean following) {
        this.following = following; 
    }

    public void setUserId(String userId) {
        this.userId = userId; 
    }
    
    @Override
    protected int getMethodIndex() {
        // Index 0 pairs with a non-null body, as in ShareDataRequest; the bodiless requests use 3.
        return 0;
    }

    @Override
    protected String getBody() {
        // The body carries only the following flag. userId, sport and teamId are sent in the
        // URL instead.
        JSONObject body = new JSONObject();
        // With a literal key this put is not expected to throw; if it did, the empty object "{}"
        // would be sent.
        try {
            body.put("following", following);
        } catch (Exception e) {
        }
        return body.toString();
    }

    @Override
    public String getUrl() {
        // Example: userId "7", sport "soccer" and teamId "42" give
        // ".../user/7/home_team/team:soccer:42/".
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/home_team/team:" + sport + ":" + teamId + "/";
    }
    
    @Override
    protected Class getEventClass() {
        return SetHomeTeamEvent.class;
    }
    
    @Override
    protected Class getEntityClass() {
        return HomeTeamInfoEntity.class;
    }
    
    @Override
    protected Class getDataClass() {
        return Team.class;
    } 

    @Override
    protected Result parseResult(Object entity) {
        Result cacheResult = null;
        if (entity instanceof HomeTeamInfoEntity) {
            HomeTeamInfoEntity mEntity = (HomeTeamInfoEntity) entity;
            cacheResult = new Result();
            cacheResult.code = mEntity.getResult();
            cacheResult.msg = mEntity.getMsg();
            cacheResult.retCode = mEntity.getRet();
            cacheResult.data = mEntity.getData();
            // Of the Result-based requests here, only this one keeps the response timestamp.
            cacheResult.ts = mEntity.getTs();
        }
        return cacheResult;
    }
    
    @Override
    protected void onResult(Result cacheResult) {
        // A response without data posts a null Team; the third flag is always false.
        EventBus.getDefault().post(new SetHomeTeamEvent(cmdId, cacheResult.code == -1, false, (Team) cacheResult.data));
    }
}
