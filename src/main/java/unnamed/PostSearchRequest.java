/*
 * Searches posts by keyword without a group id. getUrl appends the percent-encoded keyword to the
 * public post list path, and parseResult copies a SearchPostEntity's status fields, word, last id
 * and post list into a CacheResult. dispatchResult posts the list as a SearchPostEvent on the
 * default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.SearchPostEntity;
import com.velbetix.ycq.events.group.SearchPostEvent;

import android.net.Uri;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostSearchRequest extends CachedRequest {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        // The keyword is percent-encoded and appended at the end of the path.
        return DataRepository.apiBaseUrl + "/service/group/post/list/pub/" + Uri.encode(keyword);
    }

    @Override
    protected Class getEventClass() {
        return SearchPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SearchPostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        // Null for any object that is not a SearchPostEntity.
        CacheResult result = null;
        if (object instanceof SearchPostEntity) {
            SearchPostEntity entity = (SearchPostEntity) object;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            // With no data block, ext1 becomes "", lastId "0" and records null, so the event built
            // from this result carries a null list.
            result.ext1 = entity.getData() != null ? entity.getData().getWord() : "";
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1, and records is cast unchecked to
        // List<Post>.
        EventBus.getDefault().post(new SearchPostEvent(cmdId, cacheResult.result == -1, cacheOnly, (List<Post>) cacheResult.records));
    }
}
