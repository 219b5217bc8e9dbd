/*
 * Builds the comment-list URL from a news id and an optional filter, then maps the
 * CommentListEntity reply into a CacheResult. Both setters must run before getUrl. parseResult
 * fills the CacheResult that dispatchResult then reads, and the before count travels in it as a
 * string in ext1.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.news.NewsCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Fetches one page of comments on a news item and posts the outcome as a NewsCommentListEvent;
 * results may come from cache, as cacheOnly shows.
 */
public class NewsCommentListRequest extends CachedRequest {

    private String filterType;
    private String newsId;

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    public String getUrl() {
        // The filter is added only when it is non-empty. With filterType "2" the query ends
        // "?fn=13&f=2", and with null or "" it stays "?fn=13".
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/comment/list/?fn=13" + (TextUtils.isEmpty(filterType) ? "" : "&f=" + filterType);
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
    protected Class getEventClass() {
        return NewsCommentListEvent.class;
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
        CacheResult result = null;

        if (entity instanceof CommentListEntity) {
            CommentListEntity tmp = (CommentListEntity) entity;
            result = new CacheResult();

            result.message = tmp.getMsg();
            result.result = tmp.getResult();
            result.ret = tmp.getRet();
            result.timestamp = tmp.getTs();

            // When data is absent, each field falls back on its own: the cursor to "0", records to
            // null and ext1 to null.
            result.lastId = tmp.getData() == null ? "0" : tmp.getData().getLast_id();
            result.records = tmp.getData() == null ? null : tmp.getData().getList();
            // Concatenating with "" turns the count into text, so a count of 5 becomes "5".
            result.ext1 = tmp.getData() == null ? null : tmp.getData().getBefore_count() + "";

        }

        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // ext1 is passed as the last argument, so receivers get the before count as a string, or
        // null when the reply had no data.
        EventBus.getDefault().post(
                new NewsCommentListEvent(cmdId, result.result == -1, cacheOnly, (List<Comment>) result.records, result.ext1));
    }
}
