/*
 * Sends a chat message to a room by POST with a JSON body holding a text field and posts the reply
 * data as a SendChatEvent tagged with cmdId. setRoomId and setText need calling first, as both are
 * read when the URL and body are built.
 */
package unnamed;

import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.entities.chat.SendChatEntity;
import com.velbetix.ycq.events.chat.SendChatEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 发送聊天信息
 */
public class SendChatRequest extends CachingRequest {
	private String roomId;
	private String text;

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns null for any reply that is not a SendChatEntity; otherwise copies ret, result,
	 * message and data into the Result.
	 */
	@Override
	protected Result parseResult(Object entity) {
		if (!(entity instanceof SendChatEntity))
			return null;
		SendChatEntity createChatEntity = (SendChatEntity) entity;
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
				new SendChatEvent(cmdId, result.code == -1 ? true : false, false, (Model) result.data));
	}

	@Override
	protected int getMethodIndex() {
		return HttpMethods.METHOD_POST;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/message/session/send/room/" + roomId + "/";
	}

	/**
	 * A null text makes org.json drop the key, so the body becomes "{}"; a failed put is ignored
	 * and whatever was built is sent.
	 */
	@Override
	protected String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("text", this.text);
		} catch (Exception e) {
			// ignore this
		}
		return jsonObject.toString();
	}

	@Override
	protected Class getEntityClass() {
		return SendChatEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return com.velbetix.ycq.entities.chat.Model.class;
	}

	@Override
	protected Class getEventClass() {
		return SendChatEvent.class;
	}
}
