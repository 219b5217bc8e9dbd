/*
 * Sends a body-less request with fixed method index 3 to a post's "/support" path, chosen by a
 * service segment and the post id. The parsed SupportPostStatusEntity is copied into a Result. Its
 * data is posted on the default EventBus as a SupportPostEvent. The post id must be set before the
 * URL is built.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.group.SupportPostEvent;

import de.greenrobot.event.EventBus;

public class PostSupportRequest extends CachingRequest {

    private String service = AppConstants.groupValue;

    private String postId;

    public PostSupportRequest() {

    }

    public void setService(String service) {
        this.service = service;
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
        // Example: service "s1" and postId "7" give apiBaseUrl + "/service/s1/post/7/support",
        // without the trailing slash the comment support URL has.
        return DataRepository.apiBaseUrl + "/service/" + service + "/post/" + postId + "/support";
    }

    @Override
    protected Class getEventClass() {
        return SupportPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportPostStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SupportPostStatusEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object ret) {
        Result result = null;
        // Any other object type leaves result null.
        if (ret instanceof SupportPostStatusEntity) {
            SupportPostStatusEntity entity = (SupportPostStatusEntity)ret;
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
        // Shares its entity type with the status request but posts SupportPostEvent, so
        // subscribers tell the two apart by event class; code -1 marks failure.
        EventBus.getDefault().post(new SupportPostEvent(cmdId, result.code == -1, false, (SupportPostStatusEntity.Data) result.data));
    }
}
