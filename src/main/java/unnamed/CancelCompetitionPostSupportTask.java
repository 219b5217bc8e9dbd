/*
 * Sends a request on a competition post's support-cancel path and broadcasts the outcome on the
 * default EventBus. The caller sets the post id, and the overrides give the CachingRequest base
 * what it needs: a URL built from that id, no body, and the entity and data classes the response
 * is read as. parseResult copies a SupportPostStatusEntity's status fields into a Result. onResult
 * wraps that Result's code and data in a CancelSupportCompetitionPostEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.competition.CancelSupportCompetitionPostEvent;

import de.greenrobot.event.EventBus;

public class CancelCompetitionPostSupportTask extends CachingRequest {

    /**
     * Post identifier concatenated into the URL; call setPostId first, or Java string
     * concatenation puts the text null in the path.
     */
    private String postId;

    public CancelCompetitionPostSupportTask() {
        super();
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
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/support/cancle";
    }

    @Override
    protected Class getEventClass() {
        return CancelSupportCompetitionPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupportPostStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return SupportPostStatusEntity.Data.class;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Stays null unless the entity is a SupportPostStatusEntity, so any other response type
        // yields no Result.
        Result result = null;
        if (entity instanceof SupportPostStatusEntity) {
            SupportPostStatusEntity sportsPostStatusEntity = (SupportPostStatusEntity) entity;
            result = new Result();
            result.retCode = sportsPostStatusEntity.getRet();
            result.code = sportsPostStatusEntity.getResult();
            result.msg = sportsPostStatusEntity.getMsg();
            result.data = sportsPostStatusEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The second argument is true only when the result code equals -1, and the third is always
        // false; data is cast to the type getDataClass names.
        EventBus.getDefault().post(new CancelSupportCompetitionPostEvent(cmdId, result.code == -1, false, (SupportPostStatusEntity.Data) result.data));
    }

}
