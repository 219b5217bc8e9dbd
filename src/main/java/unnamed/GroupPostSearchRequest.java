/*
 * Searches the posts of one group by keyword. getUrl puts the group id and the encoded keyword
 * into the path, and getEntityClass, getEventClass and getDataClass name the response, event and
 * record types. parseResult flattens a SearchPostEntity into a CacheResult, and dispatchResult
 * posts its post list on the default EventBus. Both setters should run before getUrl is called.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.SearchPostEntity;
import com.velbetix.ycq.events.group.SearchGroupPostEvent;

import android.net.Uri;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupPostSearchRequest extends CachedRequest {
    private String groupId;
    private String keyword;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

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
        // groupId is concatenated unencoded and keyword is encoded; an unset value appears as "null".
        return DataRepository.apiBaseUrl + "/service/group/"+groupId+"/post/list/pub/" + Uri.encode(keyword);
    }

    @Override
    protected Class getEventClass() {
        return SearchGroupPostEvent.class;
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
        // Stays null when the object is not a SearchPostEntity, so any other input yields no
        // result at all.
        CacheResult result = null;
        if (object instanceof SearchPostEntity) {
            SearchPostEntity entity = (SearchPostEntity) object;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            // A null data block gives ext1 "", lastId "0" and records null, while ret, result and
            // message are still copied.
            result.ext1 = entity.getData() != null ? entity.getData().getWord() : "";
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only when the result code is -1. records is cast unchecked
        // to List<Post> and is null when the response had no data block.
        EventBus.getDefault().post(new SearchGroupPostEvent(cmdId, cacheResult.result == -1, cacheOnly, (List<Post>) cacheResult.records));
    }
}
