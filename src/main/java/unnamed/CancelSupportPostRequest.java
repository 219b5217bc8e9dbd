/*
 * Asks the server to withdraw support from one post within a service and reports the outcome as a
 * CancelSupportPostEvent on the default EventBus. Callers set the post id, and optionally the
 * service type, before the request runs. The overrides give the CachingRequest base its method
 * index, a null body, the URL and the response classes. parseResult copies the response fields
 * into a Result, and onResult wraps that Result in the event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.group.CancelSupportPostEvent;

import de.greenrobot.event.EventBus;

public class CancelSupportPostRequest extends CachingRequest {

    private String postId;
    /**
     * Defaults to AppConstants.groupValue, so a caller that never calls setServiceType targets
     * that service's path.
     */
    private String serviceType = AppConstants.groupValue;

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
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
        // The ids are concatenated as they are, so an unset postId puts the literal text "null"
        // into the path.
        return DataRepository.apiBaseUrl + "/service/" + serviceType + "/post/" + postId + "/support/cancle/";
    }


    @Override
    protected Class getEventClass() {
        return CancelSupportPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportPostStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SupportPostStatusEntity.Data.class;
    }

    /**
     * Returns null for any object that is not a SupportPostStatusEntity; the timestamp is not
     * copied.
     */
    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        if (object instanceof SupportPostStatusEntity) {
            SupportPostStatusEntity userLikeCountEntity = (SupportPostStatusEntity) object;
            result = new CachingRequest.Result();
            result.retCode = userLikeCountEntity.getRet();
            result.code = userLikeCountEntity.getResult();
            result.msg = userLikeCountEntity.getMsg();
            result.data = userLikeCountEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The second event argument is true exactly when the result code is -1; the third is
        // always false for this request.
        CancelSupportPostEvent event = new CancelSupportPostEvent(cmdId, result.code == -1, false,
                (SupportPostStatusEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }
}
