/*
 * Fetches the joined status of a group, using the same JoinGroupStatusEntity response shape as the
 * join and leave requests. The group id goes into the URL path, and parseResult copies the status
 * fields and the Data object into a Result. onResult then posts that Data in a
 * JoinGroupStatusEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.JoinGroupStatusEvent;

import de.greenrobot.event.EventBus;

public class JoinGroupStatusRequest extends CachingRequest {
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
        // For group "7" the path is "/service/group/7/status/joined".
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/status/joined";
    }

    @Override
    protected Class getEventClass() {
        return JoinGroupStatusEvent.class;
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
        // Null when the decoded object is of another type.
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
        // Second argument true only for code -1, third always false; the posted data is whatever
        // getData returned, possibly null.
        EventBus.getDefault().post(new JoinGroupStatusEvent(cmdId, result.code == -1, false, (JoinGroupStatusEntity.Data) result.data));
    }
}
