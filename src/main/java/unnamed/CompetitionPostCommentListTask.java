/*
 * Fetches a page of comments for a competition post and posts them as a
 * CompetitionPostCommentListEvent. It extends CachedRequest, so parseResult fills a CacheResult
 * with records, a last id and an extra field rather than a plain Result. dispatchResult passes the
 * base's cacheOnly flag into the event. Paging is driven by firstId: when it is set, getUrl
 * appends it as the f parameter after the fixed fn parameter.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.competition.CompetitionPostCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionPostCommentListTask extends CachedRequest {

    private String postId;

    /**
     * Paging anchor sent as the f parameter; null or empty leaves the parameter off.
     */
    private String firstId;

    public CompetitionPostCommentListTask() {
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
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
        // Example: postId 42 and firstId 100 give .../post/42/comment/list/?fn=13&f=100; with
        // firstId empty the URL ends at fn=13.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + postId + "/comment/list/?fn=13"
                + (!TextUtils.isEmpty(firstId) ? "&f=" + firstId : "");
    }

    @Override
    protected Class getEventClass() {
        return CompetitionPostCommentListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Comment.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult cacheResult = null;
        if (entity instanceof CommentListEntity) {
            CommentListEntity commentListEntity = (CommentListEntity) entity;

            cacheResult = new CacheResult();
            cacheResult.ret = commentListEntity.getRet();
            cacheResult.result = commentListEntity.getResult();
            cacheResult.message = commentListEntity.getMsg();
            // Without a data block, lastId falls back to "0", records to null and ext1 to null.
            cacheResult.lastId = commentListEntity.getData() != null ? commentListEntity.getData().getLast_id() : "0";
            cacheResult.records = commentListEntity.getData() != null ? commentListEntity.getData().getList() : null;
            // The before count is turned into a String by concatenating it with an empty string,
            // then forwarded to the event as its last argument.
            cacheResult.ext1 = commentListEntity.getData() != null ? "" + commentListEntity.getData().getBefore_count() : null;
        }

        return cacheResult;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Records are cast to a raw List; the flag argument is result.result == -1, and cacheOnly
        // comes from the base.
        EventBus.getDefault().post(new CompetitionPostCommentListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records, result.ext1));
    }

}
