/*
 * Fetches the supported status of one competition post. The post id forms the URL and no body is
 * sent; parseResult copies the decoded SupportPostStatusEntity into a Result, and onResult posts
 * its data inside a SupportCompetitionPostStatusEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.group.SupportPostStatusEntity;
import com.velbetix.ycq.events.competition.SupportCompetitionPostStatusEvent;

import de.greenrobot.event.EventBus;

public class SupportPostStatusRequest extends CachingRequest {

    private String postId;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // e.g. post id "301" gives .../competition/post/301/status/supported/; setPostId must be
        // called first or the path holds "null".
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/status/supported/";
    }

    @Override protected Class getEventClass() {
        return SupportCompetitionPostStatusEvent.class;
    }

    @Override protected Class getEntityClass() {
        return SupportPostStatusEntity.class;
    }

    @Override protected Class getDataClass() {
        return SupportPostStatusEntity.Data.class;
    }

    @Override protected Result parseResult(Object obj) {
        Result result = null;
        // Any object other than a SupportPostStatusEntity yields a null Result.
        if( obj instanceof SupportPostStatusEntity ){
            SupportPostStatusEntity entity = (SupportPostStatusEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // The failure flag is set only for result code -1; the third event argument is the
        // constant false.
        EventBus.getDefault().post(new SupportCompetitionPostStatusEvent(cmdId,result.code == -1,false, (SupportPostStatusEntity.Data) result.data));
    }
}
