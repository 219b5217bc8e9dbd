/*
 * Requests a message-board count for one object, identified by a type and an id, and posts the
 * returned UserXCountEntity.Data in a LeaveMsgCountEvent. The setters fill the two path parts and
 * getUrl joins them. parseResult copies the entity's ret, result, msg, data and ts into a Result,
 * and onResult posts it. The TEAM_ and COMPETITION2_ constants are kind:sport strings for
 * setObjectType.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.competition.LeaveMsgCountEvent;

import de.greenrobot.event.EventBus;

public class LeaveMsgCountRequest extends CachingRequest {

    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
    public static final String COMPETITION2_SOCCER = "competition2:soccer";
    public static final String COMPETITION2_BASKETBALL = "competition2:basketball";

    private String objectType;
    private String objectId;

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void buildRequestUrl() {
        // Only delegates to the base implementation and adds nothing of its own.
        super.buildRequestUrl();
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
    public String getUrl() {
        // Type and id are joined with a colon, and the type constants already carry one of their
        // own: TEAM_SOCCER with id "42" gives .../board/count/team:soccer:42/. If a setter is
        // never called, the text null appears in the path.
        return DataRepository.apiBaseUrl + "/service/sports/message/board/count/" + objectType + ":" +
                objectId + "/";
    }

    @Override
    protected Class getEventClass() {
        return LeaveMsgCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return UserXCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return UserXCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object data) {
        Result result = null;
        // Any other response object leaves the result null.
        if (data instanceof UserXCountEntity) {
            UserXCountEntity userXCountEntity = (UserXCountEntity) data;
            result = new Result();
            result.retCode = userXCountEntity.getRet();
            result.code = userXCountEntity.getResult();
            result.msg = userXCountEntity.getMsg();
            result.data = userXCountEntity.getData();
            result.ts = userXCountEntity.getTs();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The third argument is always false here, unlike the CachedRequest subclasses, which pass
        // cacheOnly.
        EventBus.getDefault().post(new LeaveMsgCountEvent(cmdId, result.code == -1, false,
                (UserXCountEntity.Data) result.data));
    }
}
