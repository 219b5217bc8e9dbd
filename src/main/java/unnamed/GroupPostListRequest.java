/*
 * Loads a group's posts through the cached base and reports them in a GroupPostListEvent on the
 * default EventBus. parseResult turns a PostListEntity into a CacheResult with the status fields,
 * the reply timestamp, the last id and the Post records. dispatchResult hands those records and
 * the inherited cacheOnly flag to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostListEntity;
import com.velbetix.ycq.events.group.GroupPostListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GroupPostListRequest extends CachedRequest {

	private String groupId;
	
	public void setGroupId(String value) {
		groupId = value;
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
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/post/list";
	}

	@Override
	protected Class getEventClass() {
		return GroupPostListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return PostListEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return Post.class;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected CacheResult parseResult(Object obj) {
		CacheResult result = null;
        if (obj instanceof PostListEntity) {
        	PostListEntity entity = (PostListEntity) obj;
        	result = new CacheResult();
        	result.ret = entity.getRet();
        	result.result = entity.getResult();
        	result.message = entity.getMsg();
        	result.timestamp = entity.getTs();
        	// Without a data object, the last id defaults to "0" and the record list to null,
        	// while the timestamp is still copied from the entity.
        	result.lastId = entity.getData() != null? entity.getData().getLast_id() : "0";
        	result.records = entity.getData() != null? entity.getData().getList() : null;
        }
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new GroupPostListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}

}
