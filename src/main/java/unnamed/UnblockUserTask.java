/*
 * Sends an unblock request for one user and posts the reply as an UnblockUserEvent on the default
 * EventBus. It reads the response with BlockUserEntity and its Data class, as the block task does;
 * parseResult copies the entity into a Result and onResult hands its data to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.BlockUserEntity;
import com.velbetix.ycq.events.relation.UnblockUserEvent;

import de.greenrobot.event.EventBus;

public class UnblockUserTask extends CachingRequest {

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
		// userId "7" ends the path in "/user/unblock/7"; the id is not encoded.
		return DataRepository.apiBaseUrl + "/service/message/user/unblock/" + userId;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return UnblockUserEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return BlockUserEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return BlockUserEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object data) {
		Result result = null;
		if (data instanceof BlockUserEntity) {
            BlockUserEntity entity = (BlockUserEntity)data;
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
		// The second argument is true only for code -1.
		EventBus.getDefault().post(new UnblockUserEvent(
                cmdId,
                result.code == -1,
                false, (BlockUserEntity.Data)result.data));
	}
}
