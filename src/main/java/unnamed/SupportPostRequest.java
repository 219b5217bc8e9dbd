/*
 * Sends a support request for one competition post with the fixed method index 3 and posts the
 * returned SupportPostStatusEntity.Data in a SupportCompetitionPostEvent. getUrl builds the path
 * from postId. parseResult copies ret, result, msg and data into a Result, and onResult posts it.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.competition.SupportCompetitionPostEvent;

import de.greenrobot.event.EventBus;

public class SupportPostRequest extends CachingRequest {

    private String postId;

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
        // The path ends in /support with no trailing slash, unlike the other paths here; postId
        // "5" gives .../competition/post/5/support.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/support";
    }

    @Override
    protected Class getEventClass() {
        return SupportCompetitionPostEvent.class;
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
    protected Result parseResult(Object data) {
        Result result = null;
        // Any response that is not a SupportPostStatusEntity yields null, and ts is never copied.
        if (data instanceof SupportPostStatusEntity) {
            SupportPostStatusEntity supportPostStatusEntity = (SupportPostStatusEntity) data;
            result = new Result();
            result.retCode = supportPostStatusEntity.getRet();
            result.code = supportPostStatusEntity.getResult();
            result.msg = supportPostStatusEntity.getMsg();
            result.data = supportPostStatusEntity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        // false is passed as the third argument in every case.
        EventBus.getDefault().post(new SupportCompetitionPostEvent(cmdId, result.code == -1, false,
                (SupportPostStatusEntity.Data) result.data));
    }
}
