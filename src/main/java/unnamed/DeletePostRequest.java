/*
 * Deletes a competition post by id, with an optional reason in the JSON body. The outcome is
 * reported as a DeletePostEvent carrying a BaseEntity rebuilt from the parsed status fields.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.group.DeletePostEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class DeletePostRequest extends CachingRequest {
	private String postId;
	private String reason;

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	protected int getMethodIndex() {
		return 1;
	}

	@Override
	protected String getBody() {
		JSONObject object = new JSONObject();
		try {
			// A null reason leaves the body as "{}"; a JSONException is printed and the partial
			// object is still returned.
			object.put("reason", reason);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return object.toString();
	}

	@Override
	public String getUrl() {
		// This path has no trailing slash, unlike the other paths here: postId "8" gives
		// /service/sports/competition/post/8.
		return DataRepository.apiBaseUrl + "/service/sports/competition/post/"+postId;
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
		Result res = null;
		if (obj instanceof BaseEntity) {
			BaseEntity entity = (BaseEntity) obj;
			res = new Result();
			res.code = entity.getResult();
			res.msg = entity.getMsg();
			res.retCode = entity.getRet();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// Built from the Result because getDataClass returns null and no data object exists.
		BaseEntity entity = new BaseEntity();
		entity.setMsg(result.msg);
		entity.setResult(result.code);
		entity.setRet(result.retCode);
		// The event flag is true only for result code -1.
		EventBus.getDefault().post(
				new DeletePostEvent(cmdId, result.code == -1, false, entity));
	}

}
