/*
 * Asks the server for the blocking status of one user and announces the answer on the default
 * EventBus. The overrides supply the URL, a null body and the entity, data and event classes;
 * parseResult copies the entity's fields into a Result that onResult posts as a
 * BlockUserStateEvent. Call setUserId before getUrl, which is the only reader of the id.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.BlockUserEntity;
import com.velbetix.ycq.events.relation.BlockUserStateEvent;

import de.greenrobot.event.EventBus;

public class BlockUserStateTask extends CachingRequest {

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
		// The id goes in unencoded: "42" ends the path with "/status/blocking/42", and an unset id
		// gives "null".
		return DataRepository.apiBaseUrl + "/service/message/user/status/blocking/" + userId;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return BlockUserStateEvent.class;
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
		// The second argument is true only for code -1; result must not be null here, since its
		// fields are read without a check.
		EventBus.getDefault().post(new BlockUserStateEvent(
                cmdId,
                result.code == -1,
                false,
                (BlockUserEntity.Data)result.data));
	}
}
