/*
 * Sends a request against one post, with an optional reason in a JSON body, and reports the
 * outcome as a DeletePostEvent on the default EventBus. The reply has no data object, so
 * parseResult keeps only the status code, message and ret code. onResult repackages those three as
 * a BaseEntity for the event.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.group.DeletePostEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DeletePostRequest2 extends CachingRequest {

	/**
	 * Defaults to AppConstants.groupValue. setServiceType changes the second path segment, giving
	 * ".../service/<value>/post/<postId>".
	 */
	private String serviceType = AppConstants.groupValue;
	private String postId;
	private String reason;
	
	public void setServiceType(String value) {
		serviceType = value;
	}
	
	public void setPostId(String value) {
		postId = value;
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
			jsonObject.put("reason", reason);
		} catch (Exception e) {
            e.printStackTrace();
        }
		return jsonObject.toString();
	}

	@Override
	public String getUrl() {
		// Unlike the comment URL, this path has no trailing slash after the post id.
		return DataRepository.apiBaseUrl + "/service/" + serviceType + "/post/" + postId;
	}

	@Override
	protected Class getEventClass() {
		return DeletePostEvent.class;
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
		BaseEntity entity = new BaseEntity();
		entity.setMsg(result.msg);
		entity.setResult(result.code);
		entity.setRet(result.retCode);
		// The second argument is true only for a result code of -1, and the third is always false
		// here.
		DeletePostEvent event = new DeletePostEvent(cmdId, result.code == -1, false, entity);
		EventBus.getDefault().post(event);
	}

}
