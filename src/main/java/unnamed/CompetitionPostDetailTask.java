/*
 * Fetches a single competition post by id and posts it as a CompetitionPostDetailEvent. setPostId
 * supplies the id placed in the URL. parseResult copies a PostEntity's return code, result,
 * message and data into a Result. onResult casts that data to Post for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.competition.CompetitionPostDetailEvent;

import de.greenrobot.event.EventBus;

public class CompetitionPostDetailTask extends CachingRequest {

    /**
     * Post identifier; the URL is the post path plus this id and a trailing slash.
     */
    private String postId;

    public CompetitionPostDetailTask() {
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
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/";
    }

    @Override
    protected Class getEventClass() {
        return CompetitionPostDetailEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // The data class is the Post type itself rather than a nested Data type.
        return Post.class;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    protected Result parseResult(Object entity) {
        // Null unless the entity is a PostEntity.
        Result result = null;
        if (entity instanceof PostEntity) {
            PostEntity postEntity = (PostEntity) entity;
            result = new Result();
            result.retCode = postEntity.getRet();
            result.code = postEntity.getResult();
            result.msg = postEntity.getMsg();
            result.data = postEntity.getData();
        }

        return result;
    }

    @Override
    protected void onResult(Result result) {
        // Flag argument is result.code == -1; the third argument is always false.
        EventBus.getDefault().post(new CompetitionPostDetailEvent(cmdId, result.code == -1, false, (Post) result.data));
    }

}
