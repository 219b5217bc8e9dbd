/*
 * Sends a request against one comment, with an optional reason in a JSON body, and reports the
 * outcome as a DeleteCommentEvent on the default EventBus. The response carries no data object.
 * Only the status code, message and ret code travel from parseResult through the Result, and
 * onResult puts them into a fresh BaseEntity.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.group.DeleteCommentEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DeleteCommentRequest extends CachingRequest {

	/**
	 * Starts as AppConstants.groupValue, so the URL uses that service segment unless
	 * setServiceType replaces it.
	 */
	private String serviceType = AppConstants.groupValue;
	private String commentId;
	private String reason;
	
	public void setServiceType(String value) {
		serviceType = value;
	}
	
	public void setCommentId(String value) {
		commentId = value;
	}
	
	public void setReason(String value) {
		reason = value;
	}
	
	@Override
	protected int getMethodIndex() {
		return 1;
	}

	@Override
	protected String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null reason leaves the body as an empty JSON object, since org.json removes keys
			// whose value is null.
			jsonObject.put("reason", reason);
		} catch (Exception e) {
		}
		return jsonObject.toString();
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/" + serviceType + "/post/comment/" + commentId + "/";
	}

	@Override
	protected Class getEventClass() {
		return DeleteCommentEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return BaseEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return null;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result result = null;
		if (obj instanceof BaseEntity) {
			BaseEntity entity = (BaseEntity) obj;
			result = new Result();
			result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.retCode = entity.getRet();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// Rebuilt from the Result because the event takes a BaseEntity and this request never sets
		// the Result's data field.
		BaseEntity entity = new BaseEntity();
		entity.setMsg(result.msg);
		entity.setResult(result.code);
		entity.setRet(result.retCode);
		DeleteCommentEvent event = new DeleteCommentEvent(cmdId, result.code == -1, false, entity);
		EventBus.getDefault().post(event);
	}

}
