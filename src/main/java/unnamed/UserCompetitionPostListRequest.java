/*
 * Loads the list of competition posts written by one user, built on CachedRequest rather than
 * CachingRequest. parseResult maps the PostListEntity into a CacheResult holding the status
 * fields, timestamp, last id and post records. dispatchResult posts the records as a list of Post
 * in a UserCompetitionPostListEvent, passing along the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.competition.UserCompetitionPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCompetitionPostListRequest extends CachedRequest {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override protected int getMethodIndex() {
        return 3;
    }

    @Override protected String getBody() {
        return null;
    }

    @Override public String getUrl() {
        // e.g. user id "42" gives .../competition/user/42/post/list, with no trailing slash.
        return DataRepository.apiBaseUrl + "/service/sports/competition/user/"+userId+"/post/list";
    }

    @Override protected Class getEventClass() {
        return UserCompetitionPostListEvent.class;
    }

    @Override protected Class getEntityClass() {
        return PostListEntity.class;
    }

    @Override protected Class getDataClass() {
        return Post.class;
    }

    @Override protected CacheResult parseResult(Object obj) {
        CacheResult result = null;
        if( obj instanceof  PostListEntity ){
            PostListEntity entity = (PostListEntity) obj;
            result = new CacheResult();
            result.ret = entity.getRet();
            result.result = entity.getResult();
            result.message = entity.getMsg();
            result.timestamp = entity.getTs();
            // When the entity has no data, lastId falls back to "0" and records to null, so the
            // event then carries a null list.
            result.lastId = entity.getData()!=null? entity.getData().getLast_id():"0";
            result.records = entity.getData()!=null? entity.getData().getList():null;
        }
        return result;
    }

    @Override protected void dispatchResult(CacheResult result) {
        // records is untyped, so it is cast to List<Post> here; the failure flag is true only for
        // result -1.
        EventBus.getDefault().post(new UserCompetitionPostListEvent(cmdId,
            result.result == -1,
            cacheOnly,
            (List<Post>)result.records));
    }
}
