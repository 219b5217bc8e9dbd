/*
 * Fetches the hot comments of a competition post and posts them as a
 * CompetitionPostHotCommentListEvent. As a CachedRequest it fills a CacheResult and passes the
 * base's cacheOnly flag through. Unlike the paged comment list, it keeps no anchor id and adds no
 * query parameters. It parses the same CommentListEntity, reading records and last id but no
 * before count.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.competition.CompetitionPostHotCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionPostHotCommentListTask extends CachedRequest {

    /**
     * Post identifier embedded in the hot-comment path; set it before the URL is built.
     */
    private String postId;

    public CompetitionPostHotCommentListTask() {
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
        // No paging parameters: every request asks for the same list for the post.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/comment/hot/";

    }

    @Override
    protected Class getEventClass() {
        return CompetitionPostHotCommentListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        // Each record in the list is read as a Comment.
        return Comment.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof CommentListEntity) {
            CommentListEntity commentPostStatusEntity = (CommentListEntity) entity;

            cacheResult = new CacheResult();
            cacheResult.ret = commentPostStatusEntity.getRet();
            cacheResult.result = commentPostStatusEntity.getResult();
            cacheResult.message = commentPostStatusEntity.getMsg();
            // Without a data block, lastId becomes "0" and records null; ext1 is never set here.
            cacheResult.lastId = commentPostStatusEntity.getData() != null ? commentPostStatusEntity.getData().getLast_id() : "0";
            cacheResult.records = commentPostStatusEntity.getData() != null ? commentPostStatusEntity.getData().getList() : null;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The event takes no extra value, only the flag (result.result == -1), cacheOnly and the
        // raw records list.
        EventBus.getDefault().post(new CompetitionPostHotCommentListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }

}
