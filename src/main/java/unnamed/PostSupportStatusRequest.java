/*
 * Requests the "/status/supported" path of a post under a service segment, sending no body and
 * using fixed method index 3. The parsed SupportPostStatusEntity is copied into a Result, and its
 * data is posted on the default EventBus as a SupportPostStatusEvent. Both the service and the
 * post id are read only when getUrl runs, so the setters may be called in any order before then.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.group.SupportPostStatusEvent;

import de.greenrobot.event.EventBus;

public class PostSupportStatusRequest extends CachingRequest {

    private String service = AppConstants.groupValue;

    private String postId;

    public PostSupportStatusRequest() {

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
        // Example: service "s1" and postId "7" give apiBaseUrl +
        // "/service/s1/post/7/status/supported"; an unset postId becomes the text "null".
        return DataRepository.apiBaseUrl + "/service/" + service + "/post/" + postId + "/status/supported";
    }

    @Override
    protected Class getEventClass() {
        return SupportPostStatusEvent.class;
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
        // Returns null for any object that is not a SupportPostStatusEntity.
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
        // The failure flag is set only for result code -1; the data is whatever
        // SupportPostStatusEntity.getData returned.
        EventBus.getDefault().post(new SupportPostStatusEvent(cmdId, result.code == -1, false, (SupportPostStatusEntity.Data) result.data));
    }
}
