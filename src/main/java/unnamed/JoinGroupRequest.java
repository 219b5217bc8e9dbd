/*
 * Requests joining the group whose id is set beforehand and reports the returned join status. The
 * group id goes into the URL and the reply is decoded as JoinGroupStatusEntity. parseResult keeps
 * its Data object in a Result, and onResult posts it as a JoinGroupEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.JoinGroupEvent;

import de.greenrobot.event.EventBus;

public class JoinGroupRequest extends CachingRequest {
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
        // groupId is concatenated unchanged, so it must be set before the URL is built.
        return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/joinin";
    }

    @Override
    protected Class getEventClass() {
        return JoinGroupEvent.class;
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
        // A non-JoinGroupStatusEntity input yields null.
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
        // The flag is true only for code -1 and the cache flag is always false here. Data is cast
        // to JoinGroupStatusEntity.Data, the type named by getDataClass.
        EventBus.getDefault().post(new JoinGroupEvent(cmdId, result.code == -1, false, (JoinGroupStatusEntity.Data) result.data));
    }
}
