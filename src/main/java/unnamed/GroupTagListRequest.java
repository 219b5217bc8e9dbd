/*
 * Builds a cached request for group tags, optionally filtered by a keyword placed in the URL path.
 * The overrides supply the URL and the entity, event and data classes. parseResult flattens a
 * decoded GroupTagListEntity into a CacheResult, and dispatchResult posts its tag list as a
 * GroupTagListEvent on the default EventBus.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.group.GroupTagListEntity;
import com.velbetix.ycq.entities.hotline.Tag;
import com.velbetix.ycq.events.group.GroupTagListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupTagListRequest extends CachedRequest {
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
        // With keyword empty or null the URL ends in "/tag/list/"; with keyword "abc" it ends in
        // "/tag/list/keyword/abc". The keyword is appended exactly as given.
        return DataRepository.apiBaseUrl + "/service/group/tag/list/" + (TextUtils.isEmpty(keyword) ? "" : ("keyword/" + keyword));
    }

    @Override
    protected Class getEventClass() {
        return GroupTagListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return GroupTagListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Tag.class;
    }

    @Override
    protected CacheResult parseResult(Object obj) {
        // Stays null when obj is not a GroupTagListEntity, so any other object yields a null
        // result.
        CacheResult result = null;
        if (obj instanceof GroupTagListEntity) {
            GroupTagListEntity output = (GroupTagListEntity) obj;
            result = new CacheResult();
            result.ret = output.getRet();
            result.result = output.getResult();
            result.message = output.getMsg();
            // When the entity has no data block, lastId falls back to "0", ext1 to an empty string
            // and records to null; otherwise ext1 carries the data's word.
            result.lastId = output.getData() != null ? output.getData().getLast_id() : "0";
            result.ext1 = output.getData() != null ? output.getData().getWord() : "";
            result.records = output.getData() != null ? output.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The second event argument is true only when the result code is -1. Records are passed
        // through as a raw List, which may be null.
        EventBus.getDefault().post(new GroupTagListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
    }
}
