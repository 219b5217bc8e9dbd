/*
 * Queries a competition post's commented-status path and posts the reply as a
 * CommentCompetitionPostStatusEvent. The post id set through setPostId is embedded in the URL.
 * parseResult copies a CommentPostStatusEntity's return code, result, message, timestamp and data
 * into a Result. onResult hands the data, cast to the entity's Data type, to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.CommentPostStatusEntity;
import com.velbetix.ycq.events.competition.CommentCompetitionPostStatusEvent;

import de.greenrobot.event.EventBus;

public class CompetitionPostCommentStatusTask extends CachingRequest {

    /**
     * Post identifier for the status URL; set it before the URL is built.
     */
    private String postId;

    public CompetitionPostCommentStatusTask() {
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
        // Path ends with status/commented/ after the post id.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/status/commented/";
    }

    @Override
    protected Class getEventClass() {
        return CommentCompetitionPostStatusEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentPostStatusEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return CommentPostStatusEntity.Data.class;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a CommentPostStatusEntity.
        Result result = null;
        if (entity instanceof CommentPostStatusEntity) {
            CommentPostStatusEntity commentPostStatusEntity = (CommentPostStatusEntity) entity;
            result = new Result();
            result.retCode = commentPostStatusEntity.getRet();
            result.code = commentPostStatusEntity.getResult();
            result.msg = commentPostStatusEntity.getMsg();
            // This is the only Result-based task in this set that also copies the response
            // timestamp into the Result.
            result.ts = commentPostStatusEntity.getTs();
            result.data = commentPostStatusEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag argument is true when result.code is -1; only the data, not the timestamp, reaches
        // the event.
        EventBus.getDefault().post(new CommentCompetitionPostStatusEvent(cmdId, result.code == -1, false, (CommentPostStatusEntity.Data) result.data));
    }

}
