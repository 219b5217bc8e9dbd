/*
 * Fetches the count of blocked users and posts it as a UserBlockCountEvent on the default
 * EventBus. It takes no parameters: the URL is fixed, and parseResult copies a BlockCountEntity's
 * code, message, return code, timestamp and data into a Result for onResult.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.BlockCountEntity;
import com.velbetix.ycq.events.relation.UserBlockCountEvent;

import de.greenrobot.event.EventBus;

public class UserBlockCountTask extends CachingRequest {

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/user/blocking/count";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UserBlockCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return BlockCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return BlockCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object data) {
		Result result = null;
		// Other data types yield a null Result.
		if (data instanceof BlockCountEntity) {
            BlockCountEntity entity = (BlockCountEntity)data;
			result = new Result();

			result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.retCode  = entity.getRet();
			result.ts = entity.getTs();

			result.data = entity.getData();
		}

		return result;
	}

	@Override
	protected void onResult(Result result) {
		// Passes false as the third argument and true as the second only for code -1.
		EventBus.getDefault().post(new UserBlockCountEvent(
                cmdId,
                result.code == -1,
                false, (BlockCountEntity.Data)result.data));
	}
}
