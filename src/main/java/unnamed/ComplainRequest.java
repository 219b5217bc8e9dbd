/*
 * Files a complaint about one item. The model type and id are joined into a model URI in a JSON
 * body along with the reason, and the type also picks the URL path. The reply carries no data
 * object, so parseResult copies the BaseEntity fields into a Result, and onResult rebuilds an
 * entity from them for the ComplainEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.other.ComplainEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ComplainRequest extends CachingRequest {

	public static final String TYPE_USER = "user";
	public static final String TYPE_POST = "post";
	public static final String TYPE_COMPETITION_POST = "competition_post";
	public static final String TYPE_SHAREDATA_POST = "sharedata_post";
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_DATA_MSG = "data_msg";

	private String modelType;
	private String modelId;
	private String reason;

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public void setModelId(String modelId) {
		this.modelId = modelId;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	@Override
	protected int getMethodIndex() {
		return 0;
	}

	@Override
	protected String getBody() {
		JSONObject json = new JSONObject();
		try {
			// For example, type "post" and id "42" give model_uri "post:42" and a URL ending in
			// "/report/post/?fn=14".
			json.put("model_uri", modelType + ":" + modelId);
			json.put("reason", reason);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/datanurse/report/"
				+ modelType + "/?fn=14";
	}

	@Override
	protected Class getEventClass() {
		return ComplainEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return BaseEntity.class;
	}

	@Override
	protected Class getDataClass() {
		// There is no data class: the reply is read as a bare BaseEntity, and Result.data is never
		// set.
		return null;
	}

	@Override
	protected Result parseResult(Object object) {
		Result result = null;
		if (object instanceof BaseEntity) {
			BaseEntity entity = (BaseEntity) object;
			result = new Result();
			result.retCode = entity.getRet();
			result.msg = entity.getMsg();
			result.code = entity.getResult();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The event carries an entity rather than a Result, so one is rebuilt from the three
		// copied fields.
		BaseEntity entity = new BaseEntity();
		entity.setMsg(result.msg);
		entity.setRet(result.retCode);
		entity.setResult(result.code);
		EventBus.getDefault().post(
				new ComplainEvent(cmdId, result.code == -1, false,
						entity));
	}
}
