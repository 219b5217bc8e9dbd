/*
 * Queries the ".../stickied" path for one post in one group. It decodes the same StickEntity and
 * StickEntity.Data as StickPostRequest but posts a StickStatusEvent instead. parseResult copies
 * status and data into a Result, and onResult wraps that data for the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.StickEntity;
import com.velbetix.ycq.events.group.StickStatusEvent;

import de.greenrobot.event.EventBus;

public class StickStatusRequest extends CachingRequest {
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
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        // For example, group "g1" and post "p9" give ".../sticky/group/g1/p9/stickied". Unset ids
        // appear as "null".
        return DataRepository.apiBaseUrl+"/service/group/post/sticky/group/"+groupId+"/"+postId+"/stickied";
    }

    @Override
    protected Class getEventClass() {
        return StickStatusEvent.class;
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
        // Returns null for anything but a StickEntity. data is passed on as it comes.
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
        // The third argument is always false, and the second is true only when the code is -1.
        EventBus.getDefault().post(
                new StickStatusEvent(cmdId, result.code == -1, false, (StickEntity.Data) result.data));
    }
}
