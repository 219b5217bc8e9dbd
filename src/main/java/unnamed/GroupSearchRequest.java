/*
 * Searches public groups by keyword. getUrl appends the keyword to the group list path, and
 * parseResult copies a SearchGroupEntity's status fields, word, last id and group list into a
 * CacheResult. dispatchResult posts that list as a SearchGroupEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.SearchGroupEntity;
import com.velbetix.ycq.events.group.SearchGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupSearchRequest extends CachedRequest {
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
        // The keyword goes in as given, and by string concatenation an unset keyword becomes the
        // text "null" at the end of the path.
        return DataRepository.apiBaseUrl + "/service/group/list/pub/" + keyword;
    }

    @Override
    protected Class getEventClass() {
        return SearchGroupEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SearchGroupEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Group.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        // Returns null for anything but a SearchGroupEntity. A missing data block yields ext1 "",
        // lastId "0" and records null.
        CacheResult result = null;
        if (object instanceof SearchGroupEntity) {
            SearchGroupEntity entity = (SearchGroupEntity) object;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            result.ext1 = entity.getData() != null ? entity.getData().getWord() : "";
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1. records is cast unchecked to
        // List<Group> and is null when the data block was missing.
        EventBus.getDefault().post(new SearchGroupEvent(cmdId, cacheResult.result == -1, cacheOnly, (List<Group>) cacheResult.records));
    }
}
