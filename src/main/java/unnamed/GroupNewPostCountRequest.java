/*
 * Asks how many posts a group has after a given post id, and posts the reply's count data as a
 * GroupNewPostCountEvent on the default EventBus. It shares GroupPostCountEntity and its Data with
 * the other count requests. Only the URL, with its optional after-id segment, and the event type
 * differ.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.group.GroupNewPostCountEvent;

import de.greenrobot.event.EventBus;

public class GroupNewPostCountRequest extends CachingRequest {

	private String groupId;
	private String afterId;
	
	public void setGroupId(String value) {
		groupId = value;
	}
	
	public void setAfterId(String value) {
		afterId = value;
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
		// TextUtils.isEmpty treats null and "" alike. With groupId "g1", an unset afterId gives
		// ".../group/g1/post/count/after/", and afterId "42" gives
		// ".../group/g1/post/count/after/42".
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/post/count/after/" +
				(TextUtils.isEmpty(afterId) ? "" : afterId);
	}

	@Override
	protected Class getEventClass() {
		return GroupNewPostCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupPostCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return GroupPostCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof GroupPostCountEntity) {
			GroupPostCountEntity entity = (GroupPostCountEntity) obj;
			result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.data = entity.getData();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		EventBus.getDefault().post(new GroupNewPostCountEvent(cmdId, result.code == -1,
				false, (GroupPostCountEntity.Data) result.data));
	}

}
