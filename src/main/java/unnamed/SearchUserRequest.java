/*
 * Searches users by keyword with a bodiless request whose keyword is the last path segment,
 * through CachedRequest. parseResult copies a SearchUserEntity into a CacheResult, keeping the
 * matched word in ext1, the paging last id and the user list, and dispatchResult posts that list
 * in a SearchUserEvent with the cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.user.SearchUserEntity;
import com.velbetix.ycq.events.user.SearchUserEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchUserRequest extends CachedRequest {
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
        // The keyword is joined as it stands, so it must be set before the URL is read.
        return DataRepository.apiBaseUrl + "/service/user/search/keyword/" + keyword;
    }

    @Override
    protected Class getEventClass() {
        return SearchUserEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SearchUserEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected CacheResult parseResult(Object entity) {
        CacheResult result = null;

        if (entity instanceof SearchUserEntity){
            SearchUserEntity searchUserEntity = (SearchUserEntity) entity;
            result = new CacheResult();
            result.ret = searchUserEntity.getRet();
            result.result = searchUserEntity.getResult();
            result.message = searchUserEntity.getMsg();
            result.ext1 = searchUserEntity.getData() != null ? searchUserEntity.getData().getWord() : "";
            // Without a data block the word falls back to an empty string, lastId to "0" rather
            // than the empty string the recommended list uses, and records to null.
            result.lastId = searchUserEntity.getData() != null ? searchUserEntity.getData().getLast_id() : "0";
            result.records = searchUserEntity.getData() != null ? searchUserEntity.getData().getList() : null;
        }

        return result;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        SearchUserEvent event = new SearchUserEvent(cmdId, result.result == -1, cacheOnly, (List<User>)result.records);
        EventBus.getDefault().post(event);
    }
}
