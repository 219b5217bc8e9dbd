/*
 * Fetches the users listed as supporters of a post. getUrl builds the path from the service scope
 * and post id, parseResult turns a SupporterListEntity into a CacheResult with a last id and a
 * user list, and dispatchResult posts that list as a PostSupporterListEvent with the cacheOnly
 * flag. Of the requests here, only this one exposes getPostId, so a caller can read back the
 * targeted post.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.SupporterListEntity;
import com.velbetix.ycq.events.group.PostSupporterListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PostSupporterListRequest extends CachedRequest {
    /**
     * Starts as AppConstants.groupValue. setServiceScope changes the path segment after
     * "/service/".
     */
    private String serviceScope = AppConstants.groupValue;
    private String postId;

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }

    public String getPostId() {
        return postId;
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
        return DataRepository.apiBaseUrl + "/service/" + serviceScope + "/post/" + postId + "/supporter/list";
    }

    @Override
    protected Class getEventClass() {
        return PostSupporterListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return SupporterListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return User.class;
    }

    @Override
    protected CacheResult parseResult(Object object) {
        CacheResult result = null;
        if (object instanceof SupporterListEntity) {
            SupporterListEntity entity = (SupporterListEntity) object;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            // No data block gives lastId "0" and records null. Any object that is not a
            // SupporterListEntity gives a null result.
            result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
            result.records = entity.getData() != null ? entity.getData().getList() : null;
        }
        return result;
    }

    @Override
    protected void dispatchResult(CacheResult cacheResult) {
        // The second argument is true only for result code -1, and records is cast unchecked to
        // List<User>.
        EventBus.getDefault().post(
                new PostSupporterListEvent(cmdId, cacheResult.result == -1, cacheOnly,
                        (List<User>) cacheResult.records));
    }
}
