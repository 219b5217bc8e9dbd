/*
 * Fetches the comment count of a competition post and posts it as a
 * CompetitionPostCommentCountEvent. setPostId supplies the id that getUrl embeds before the count
 * path. parseResult copies a PostCommentCountEntity's return code, result, message and data into a
 * Result. onResult passes that data, cast to the entity's Data type, to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.group.PostCommentCountEntity;
import com.velbetix.ycq.events.competition.CompetitionPostCommentCountEvent;

import de.greenrobot.event.EventBus;

public class CompetitionPostCommentCountTask extends CachingRequest {

    /**
     * Post identifier used in the URL; it must be set before the request URL is built.
     */
    private String postId;

    public CompetitionPostCommentCountTask() {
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
        // The path ends in a slash after count, unlike some favorite paths here that have none.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/comment/count/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionPostCommentCountEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostCommentCountEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PostCommentCountEntity.Data.class;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a PostCommentCountEntity.
        Result result = null;
        if (entity instanceof PostCommentCountEntity) {
            PostCommentCountEntity postCommentCountEntity = (PostCommentCountEntity) entity;
            result = new Result();
            result.retCode = postCommentCountEntity.getRet();
            result.code = postCommentCountEntity.getResult();
            result.msg = postCommentCountEntity.getMsg();
            result.data = postCommentCountEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // The second argument is true exactly when result.code equals -1; the third is fixed at
        // false.
        EventBus.getDefault().post(new CompetitionPostCommentCountEvent(cmdId, result.code == -1, false, (PostCommentCountEntity.Data) result.data));
    }

}
