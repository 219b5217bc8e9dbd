/*
 * Fetches the hot comments of one news item and posts them as a NewsHotCommentListEvent. It reads
 * the same CommentListEntity as the paged comment list, but from the comment/hot path with no
 * query. parseResult builds the CacheResult that dispatchResult posts with cmdId and cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentListEntity;
import com.velbetix.ycq.events.news.NewsHotCommentListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NewsHotCommentListRequest extends CachedRequest {

    private String newsId;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/comment/hot/";
    }

    @Override
    protected Class getEventClass() {
        return NewsHotCommentListEvent.class;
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

            // Unlike the other list parsers here, this one copies no timestamp from the entity.
            result.ret = tmp.getRet();
            result.result = tmp.getResult();
            result.message = tmp.getMsg();

            // Missing data gives a cursor of "0" and a null list.
            result.lastId = tmp.getData() == null ? "0" : tmp.getData().getLast_id();
            result.records = tmp.getData() == null ? null : tmp.getData().getList();
        }

        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // Failure is signalled only by a code of -1. The list is cast unchecked to a Comment list.
        EventBus.getDefault().post(
                new NewsHotCommentListEvent(cmdId, result.result == -1, cacheOnly, (List<Comment>) result.records));
    }
}
