/*
 * Fetches a post's supporter count. getUrl builds the path from the service scope, which defaults
 * to AppConstants.groupValue, and the post id. parseResult copies a GroupPostCountEntity's status
 * and data into a Result, and onResult posts that data as a PostSupportCountEvent on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.group.PostSupportCountEvent;

import de.greenrobot.event.EventBus;

public class PostSupportCountRequest extends CachingRequest {
    private String serviceScope = AppConstants.groupValue;
    private String postId;

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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
        // By string concatenation, an unset postId yields ".../post/null/supporter/count/".
        return DataRepository.apiBaseUrl + "/service/" + serviceScope + "/post/" + postId + "/supporter/count/";
    }

    @Override
    protected Class getEventClass() {
        return PostSupportCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return GroupPostCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return GroupPostCountEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        // Returns null unless the object is a GroupPostCountEntity.
        Result result = null;
        if (obj instanceof GroupPostCountEntity) {
            GroupPostCountEntity entity = (GroupPostCountEntity) obj;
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
        // The third argument is always false, and the second is true only when the code is -1.
        EventBus.getDefault().post(
                new PostSupportCountEvent(cmdId, result.code == -1, false, (GroupPostCountEntity.Data) result.data));
    }
}
