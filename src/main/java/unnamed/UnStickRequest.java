/*
 * Builds a body-less request with method index 1 to a sticky path keyed by group id and post id.
 * The path is fixed to the group service because this class has no service setter. The parsed
 * StickEntity is copied into a Result, and its data is posted as an UnStickEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.StickEntity;
import com.velbetix.ycq.events.group.UnStickEvent;

import de.greenrobot.event.EventBus;

public class UnStickRequest extends CachingRequest {

    private String groupId;

    private String postId;

    public UnStickRequest() {

    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected int getMethodIndex() {
        return 1;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Example: groupId "g1" and postId "p9" give apiBaseUrl +
        // "/service/group/post/sticky/group/g1/p9"; both ids are needed, otherwise "null" lands in
        // the path.
        return DataRepository.apiBaseUrl + "/service/group/post/sticky/group/" + groupId + "/" + postId;
    }

    @Override
    protected Class getEventClass() {
        return UnStickEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return StickEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return StickEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object ret) {
        Result result = null;
        // Non-StickEntity input yields a null Result.
        if (ret instanceof StickEntity) {
            StickEntity entity = (StickEntity)ret;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Result code -1 is the only value reported as failure.
        EventBus.getDefault().post(new UnStickEvent(cmdId, result.code == -1, false, (StickEntity.Data) result.data));
    }
}
