/*
 * Requests leaving the group whose id is set beforehand and reports the resulting status. It
 * reuses JoinGroupStatusEntity and its Data type, so LeaveGroupEvent carries the same payload
 * shape as the join and join-status events. The group id must be set before the URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.LeaveGroupEvent;

import de.greenrobot.event.EventBus;

public class LeaveGroupRequest extends CachingRequest {
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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
        // Group "42" gives "/service/group/42/leave".
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/leave";
    }

    @Override
    protected Class getEventClass() {
        return LeaveGroupEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return JoinGroupStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return JoinGroupStatusEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        // Returns null unless obj is a JoinGroupStatusEntity.
        Result result = null;
        if (obj instanceof JoinGroupStatusEntity) {
            JoinGroupStatusEntity output = (JoinGroupStatusEntity) obj;
            result = new Result();
            result.retCode = output.getRet();
            result.code = output.getResult();
            result.msg = output.getMsg();
            result.data = output.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag true only for code -1 and cache flag fixed at false. Data is cast to the Data type
        // declared by getDataClass.
        EventBus.getDefault().post(new LeaveGroupEvent(cmdId, result.code == -1, false, (JoinGroupStatusEntity.Data) result.data));
    }

}
