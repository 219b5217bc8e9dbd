/*
 * Runs a member search for one group through the cached base and posts the hits in a
 * GroupSearchMemberEvent on the default EventBus. Both setters feed getUrl, which places the group
 * id and the keyword into the path as given. parseResult turns a GroupSearchMemberEntity into a
 * CacheResult with the status fields, the last id and the records typed by Model. dispatchResult
 * forwards those records with the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupSearchMemberEntity;
import com.velbetix.ycq.entities.group.Model;
import com.velbetix.ycq.events.group.GroupSearchMemberEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Cached search for keyword among the members of groupId, under the "/service/context/" path.
 */
public class GroupSearchMemberRequest extends CachedRequest {

	private String groupId;
	private String keyword;
	
	public void setGroupId(String value) {
		groupId = value;
	}
	
	public void setKeyword(String value) {
		keyword = value;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	protected CacheResult parseResult(Object obj) {
		CacheResult result = null;
        if (obj instanceof GroupSearchMemberEntity) {
        	GroupSearchMemberEntity entity = (GroupSearchMemberEntity) obj;
        	result = new CacheResult();
        	result.ret = entity.getRet();
        	result.result = entity.getResult();
        	result.message = entity.getMsg();
        	// With no data object, lastId is "0" and records is null. Unlike the member-list
        	// requests, this one keeps no group id or timestamp.
        	result.lastId = entity.getData() != null? entity.getData().getLast_id() : "0";
        	result.records = entity.getData() != null? entity.getData().getList() : null;
        }
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// The second argument is true only for a result code of -1.
		EventBus.getDefault().post(new GroupSearchMemberEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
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
		// A null keyword would go into the path as the text "null".
		return DataRepository.apiBaseUrl + "/service/context/group/" + groupId + "/search/user/" + keyword + "/";
	}

	@Override
	protected Class getEntityClass() {
		return GroupSearchMemberEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return Model.class;
	}

	@Override
	protected Class getEventClass() {
		return GroupSearchMemberEvent.class;
	}

}
