/*
 * Binds a third-party account to the current user. Callers set the fields and the mode, and
 * getBody turns them into a JSON body. The reply is parsed into a Result, and its code and Data go
 * out on the EventBus as a BindThirdAccountEvent. The mode does two jobs: it picks the method
 * index and it picks the body shape.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.other.BindThirdAccountEntity;
import com.velbetix.ycq.events.other.BindThirdAccountEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class BindThirdAccountRequest extends CachingRequest {

	private String password;
	private String socialId;
	private int type;
	private String data;
	/**
	 * Defaults to 0 when setMode is never called, so the full body is sent.
	 */
	private int mode;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSocialId() {
		return socialId;
	}

	public void setSocialId(String socialId) {
		this.socialId = socialId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	protected int getMethodIndex() {
		// The same mode value that picks the body layout in getBody is used here as the method
		// index.
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	protected String getBody() {
		JSONObject json = new JSONObject();
		try {
			// With mode 1 the body is only {"type": type}. Any other mode also adds language,
			// password, social_id and, when present, data.
			if (mode != 1) {
				json.put("language", "cn");
				json.put("password", password);
				json.put("social_id", socialId);
				if (!TextUtils.isEmpty(data)) {
					// data must hold the text of a JSON object. If it fails to parse, the
					// exception skips the "type" put below, and the body keeps only the fields
					// added before it.
					json.put("data", new JSONObject(data));
				}
			}
			json.put("type", type);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/user/third_account/bind/";
	}

	@Override
	protected Class getEventClass() {
		return BindThirdAccountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return BindThirdAccountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return BindThirdAccountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object object) {
		Result result = null;
		if (object instanceof BindThirdAccountEntity) {
			BindThirdAccountEntity entity = (BindThirdAccountEntity) object;
			result = new Result();
			result.retCode = entity.getRet();
			result.msg = entity.getMsg();
			result.code = entity.getResult();
			result.data = entity.getData();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The flag is true only when the result code is -1. The payload is the parsed Data object,
		// cast from Result.data.
		EventBus.getDefault().post(
				new BindThirdAccountEvent(cmdId, result.code == -1, false,
						(BindThirdAccountEntity.Data) result.data));
	}
}
