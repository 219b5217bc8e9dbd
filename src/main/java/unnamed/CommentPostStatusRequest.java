/*
 * Asks the server whether a post has a commented status and posts the answer as a
 * CommentPostStatusEvent on the default EventBus. The post id and optional service type are set
 * before the request runs and go only into the URL, since the body is null. parseResult maps a
 * CommentPostStatusEntity onto the shared Result fields, including the timestamp, and onResult
 * casts the payload back to CommentPostStatusEntity.Data for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.CommentPostStatusEntity;
import com.velbetix.ycq.events.group.CommentPostStatusEvent;

import de.greenrobot.event.EventBus;

public class CommentPostStatusRequest extends CachingRequest {

    private String postId;
    /**
     * Used in the path unless setServiceType replaces it; the default is AppConstants.groupValue.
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
        // For postId "42" this builds apiBaseUrl + "/service/" + serviceType +
        // "/post/42/status/commented"; a null postId becomes the text "null".
        return DataRepository.apiBaseUrl + "/service/" +  serviceType + "/post/" + postId + "/status/commented";
    }


    @Override
    protected Class getEventClass() {
        return CommentPostStatusEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentPostStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CommentPostStatusEntity.Data.class;
    }

    /**
     * Any other object type yields null; for a matching entity, ts is copied along with the status
     * fields and data.
     */
    @Override
    protected CachingRequest.Result parseResult(Object object) {
        CachingRequest.Result result = null;
        if (object instanceof CommentPostStatusEntity) {
            CommentPostStatusEntity commentPostStatusEntity = (CommentPostStatusEntity) object;
            result = new CachingRequest.Result();
            result.retCode = commentPostStatusEntity.getRet();
            result.code = commentPostStatusEntity.getResult();
            result.msg = commentPostStatusEntity.getMsg();
            result.ts = commentPostStatusEntity.getTs();
            result.data = commentPostStatusEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(CachingRequest.Result result) {
        // The payload is cast to CommentPostStatusEntity.Data, matching getDataClass; the flag is
        // true only when the code equals -1.
        CommentPostStatusEvent event = new CommentPostStatusEvent(cmdId, result.code == -1, false,
                (CommentPostStatusEntity.Data) result.data);
        EventBus.getDefault().post(event);
    }
}
