/*
 * Lists the competition posts one user has created through the cached-list base class. The reply
 * is parsed into a CacheResult of Post records with the timestamp and last id, and the records are
 * posted as a UserCreatedCompetitionPostListEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.profile.UserCreatedCompetitionPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserCreatedCompetitionPostListRequest extends CachedRequest {

	/**
	 * Must be set before the URL is built; it forms one path segment.
	 */
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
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
		return DataRepository.apiBaseUrl + "/service/sports/competition/user/"
				+ userId + "/post/list/created";
	}

	@Override
	protected Class getEventClass() {
		return UserCreatedCompetitionPostListEvent.class;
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
	protected CacheResult parseResult(Object object) {
		CacheResult result = null;
		if (object instanceof PostListEntity) {
			PostListEntity entity = (PostListEntity) object;
			result = new CacheResult();
			result.ret = entity.getRet();
			result.result = entity.getResult();
			result.message = entity.getMsg();
			// The reply timestamp is copied alongside the records.
			result.timestamp = entity.getTs();
			// When the reply has no data, lastId falls back to "0" and records to null.
			result.lastId = entity.getData() != null ? entity.getData()
					.getLast_id() : "0";
			result.records = entity.getData() != null ? entity.getData()
					.getList() : null;
		}
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// The flag is true only when result is -1. cacheOnly is passed through from the base
		// class, and the records go out as a raw List.
		EventBus.getDefault().post(
				new UserCreatedCompetitionPostListEvent(cmdId,
						result.result == -1, cacheOnly,
						(List) result.records));
	}
}
