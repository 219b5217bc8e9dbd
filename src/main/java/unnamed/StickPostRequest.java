/*
 * Targets the sticky path for one post in one group with method index 2. getUrl places groupId and
 * postId in the path, and parseResult copies a StickEntity's status and data into a Result.
 * onResult posts that data as a StickEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.StickEntity;
import com.velbetix.ycq.events.group.StickEvent;

import de.greenrobot.event.EventBus;

public class StickPostRequest extends CachingRequest {
    private String groupId;
    private String postId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected int getMethodIndex() {
        // Returns 2, while StickStatusRequest returns 3 for its ".../stickied" path built from the
        // same ids.
        return 2;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // Both ids belong in the path, and an unset one shows as "null". For example, group "g1"
        // with no post gives ".../sticky/group/g1/null".
        return DataRepository.apiBaseUrl + "/service/group/post/sticky/group/" + groupId + "/" + postId;
    }

    @Override
    protected Class getEventClass() {
        return StickEvent.class;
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
    protected Result parseResult(Object obj) {
        // Returns null unless the object is a StickEntity.
        Result result = null;
        if (obj instanceof StickEntity) {
            StickEntity entity = (StickEntity) obj;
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
        // The third argument is always false, and the second is true only for result code -1.
        EventBus.getDefault()
                .post(new StickEvent(cmdId, result.code == -1, false, (StickEntity.Data) result.data));
    }
}
