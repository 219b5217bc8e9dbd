/*
 * Fetches the home team of one user, with userId in the path, and posts it as a Team inside a
 * HomeTeamInfoEvent on the default EventBus. parseResult copies the entity's fields into a Result,
 * and onResult casts that Result's data to Team.
 */
package unnamed;

import com.velbetix.ycq.entities.match.HomeTeamInfoEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.HomeTeamInfoEvent;

import de.greenrobot.event.EventBus;

public class HomeTeamInfoRequest
        extends CachingRequest {

    /**
     * Set through setUserId before getUrl runs; an unset id appears as the text null in the path.
     */
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/sports/user/" + userId
                + "/home_team/";
    }

    @Override protected Class getEventClass() {
        return HomeTeamInfoEvent.class;
    }

    @Override protected Class getEntityClass() {
        return HomeTeamInfoEntity.class;
    }

    @Override protected Class getDataClass() {
        return Team.class;
    }

    /**
     * Besides code, message, ret code and data, this one also copies ts, which the other
     * single-object requests here do not. Any other entity type yields null.
     */
    @Override protected Result parseResult(Object entity) {
        if (entity instanceof HomeTeamInfoEntity) {
            HomeTeamInfoEntity homeTeamInfoEntity = (HomeTeamInfoEntity) entity;
            Result result = new Result();
            result.code = homeTeamInfoEntity.getResult();
            result.msg = homeTeamInfoEntity.getMsg();
            result.retCode = homeTeamInfoEntity.getRet();
            result.data = homeTeamInfoEntity.getData();
            result.ts = homeTeamInfoEntity.getTs();
            return result;
        } else {
            return null;
        }
    }

    @Override protected void onResult(Result result) {
        // The third argument is always false. The second is true only when code is -1. The Team is
        // null when the entity carried no data.
        EventBus.getDefault().post(
                new HomeTeamInfoEvent(cmdId, result.code == -1, false,
                        (Team) result.data));
    }
}
