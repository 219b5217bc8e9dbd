/*
 * Loads the posts listed under a user's competition support path and posts them as a
 * UserSupportedCompetitionPostListEvent on the default EventBus. parseResult reads a
 * PostListEntity into a CacheResult, and dispatchResult casts its records to a list of Post
 * alongside cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.profile.UserSupportedCompetitionPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SupportedPostListTask extends CachedRequest {

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		// The id sits mid-path: "42" gives "/competition/user/42/post/support/list"; set it with
		// setUserId first.
		return DataRepository.apiBaseUrl + "/service/sports/competition/user/" + userId + "/post/support/list";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserSupportedCompetitionPostListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return PostListEntity.class;
	}

	@Override
	protected Class getDataClass() {
        return Post.class;
    }

	@Override
	protected CacheResult parseResult(Object data) {
		CacheResult result = null;
		if (data instanceof PostListEntity) {
            PostListEntity entity = (PostListEntity)data;

			result = new CacheResult();
			result.ret  = entity.getRet();
			result.result = entity.getResult();
            result.message = entity.getMsg();
			result.timestamp = entity.getTs();
			// Without data the last id defaults to "0" and records stay null, so the event then
			// carries a null list.
			result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
			result.records = entity.getData() != null ? entity.getData().getList() : null;
		}

		return result;
	}

    @Override
    protected void dispatchResult(CacheResult result) {
        EventBus.getDefault().post(new UserSupportedCompetitionPostListEvent(
			cmdId,
			result.result == -1,
                cacheOnly,
			(List<Post>)result.records));
    }
}
