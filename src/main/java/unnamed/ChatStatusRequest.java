/*
 * Fetches by GET the chat send status for the user set with setUserId and posts the reply data as
 * a ChattableEvent tagged with cmdId.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.ChattableEntity;
import com.velbetix.ycq.events.chat.ChattableEvent;

import de.greenrobot.event.EventBus;

/**
 * 获取会话状态
 */
public class ChatStatusRequest extends CachingRequest {
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns null for any reply that is not a ChattableEntity; otherwise copies ret, result,
	 * message and data into the Result.
	 */
	@Override
	protected Result parseResult(Object entity) {
		if (!(entity instanceof ChattableEntity))
			return null;
		ChattableEntity createChatEntity = (ChattableEntity) entity;
		Result result = new Result();
		result.retCode = createChatEntity.getRet();
		result.code = createChatEntity.getResult();
		result.msg = createChatEntity.getMsg();
		result.data = createChatEntity.getData();

		return result;
	}

	/**
	 * The second event argument is true only when the result code is -1.
	 */
	@Override
	protected void onResult(Result result) {
		EventBus.getDefault().post(
				new ChattableEvent(cmdId, result.code == -1 ? true : false, false, (ChattableEntity.Data) result.data));
	}

	@Override
	protected int getMethodIndex() {
		return HttpMethods.METHOD_GET;
	}

	/**
	 * If setUserId was never called, string concatenation puts the text "null" into the path.
	 */
	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/send/status/user/" + userId;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEntityClass() {
		return ChattableEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return com.velbetix.ycq.entities.chat.ChattableEntity.Data.class;
	}

	@Override
	protected Class getEventClass() {
		return ChattableEvent.class;
	}
}
