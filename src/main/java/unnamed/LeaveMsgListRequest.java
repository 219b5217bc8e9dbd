/*
 * Loads the message-board list for one object, given as type plus id, and posts the messages as a
 * LeaveMsgListEvent. Its overrides give CachedRequest the URL, method index 3, a null body and the
 * entity, data and event classes. parseResult maps a LeaveMsgListEntity to a CacheResult, and
 * dispatchResult posts its records. Both setters should run before getUrl, since an unset field
 * becomes the text null in the path.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.entities.match.LeaveMsgListEntity;
import com.velbetix.ycq.events.competition.LeaveMsgListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class LeaveMsgListRequest extends CachedRequest {

    /**
     * Values for setObjectType in kind:sport form; each already contains a colon.
     */
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
    public static final String COMPETITION2_SOCCER = "competition2:soccer";
    public static final String COMPETITION2_BASKETBALL = "competition2:basketball";
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";

    private String objectType;
    private String objectId;


    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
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
        // Always adds the fixed query fn=13. For example, COMPETITION2_BASKETBALL with id "7"
        // gives .../board/list/competition2:basketball:7/?fn=13.
        return DataRepository.apiBaseUrl + "/service/sports/message/board/list/" +
                objectType + ":" + objectId + "/?fn=13";
    }

    @Override
    protected Class getEntityClass() {
        return LeaveMsgListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CreateLeaveMsgEntity.LeaveMsg.class;
    }

    @Override
    protected Class getEventClass() {
        return LeaveMsgListEvent.class;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Only records reach the event; timestamp, lastId and ext1 stay in the CacheResult.
        EventBus.getDefault().post(new LeaveMsgListEvent(cmdId, result.result == -1, cacheOnly,
                (List) result.records));
    }

    @Override
    protected CacheResult parseResult(Object data) {
        CacheResult cacheResult = null;
        if (data instanceof LeaveMsgListEntity) {
            LeaveMsgListEntity leaveMsgListEntity = (LeaveMsgListEntity) data;
            cacheResult = new CacheResult();
            cacheResult.ret = leaveMsgListEntity.getRet();
            cacheResult.result = leaveMsgListEntity.getResult();
            cacheResult.message = leaveMsgListEntity.getMsg();
            // Unlike the hot lists, this mapping also keeps the server timestamp.
            cacheResult.timestamp = leaveMsgListEntity.getTs();
            cacheResult.lastId = leaveMsgListEntity.getData() != null ?
                    leaveMsgListEntity.getData().getLast_id() : "0";
            cacheResult.records = leaveMsgListEntity.getData() != null ?
                    leaveMsgListEntity.getData().getList() : null;

            // ext1 carries the data block's uri, or null when there is no data block; in that case
            // lastId falls back to "0".
            cacheResult.ext1 = leaveMsgListEntity.getData() != null ?
                    leaveMsgListEntity.getData().getUri() : null;
        }
        return cacheResult;
    }

}
