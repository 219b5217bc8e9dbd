/*
 * Asks for the app's online status. prepare appends fixed client parameters to the URL, and the
 * reply is parsed into a Result whose Data goes out as a StatusOfCheeckEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.other.StatusOfCheckEntity;
import com.velbetix.ycq.events.other.StatusOfCheeckEvent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StatusOfCheckRequest extends CachingRequest {

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public void prepare() {
		super.prepare();
		try {
			// The parameters start with "&" if the URL already has a query string, or with "?" if
			// it has none.
			if (url.contains("?")) {
				// The app name is URL-encoded as UTF-8; the platform, version and bundle values
				// are fixed strings.
				url += "&p=android&o=ycq&a="
						+ URLEncoder.encode("洋葱圈", "UTF-8") + "&av=1.5&v=625"
						+ "&bi=" + "com.velbetix.ycq";
			} else {
				url += "?p=android&o=ycq&a="
						+ URLEncoder.encode("洋葱圈", "UTF-8") + "&av=1.5&v=625"
						+ "&bi=" + "com.velbetix.ycq";
			}
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the assignment never completes, and the URL is left without the
			// parameters.
			e.printStackTrace();
		}
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/app/online/status/";
	}

	@Override
	protected Class getEntityClass() {
		return StatusOfCheckEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return StatusOfCheckEntity.Data.class;
	}

	@Override
	protected Class getEventClass() {
		return StatusOfCheeckEvent.class;
	}

	@Override
	protected Result parseResult(Object object) {
		Result result = null;
		if (object instanceof StatusOfCheckEntity) {
			StatusOfCheckEntity entity = (StatusOfCheckEntity) object;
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
		// The flag is true only when the result code is -1.
		EventBus.getDefault().post(
				new StatusOfCheeckEvent(cmdId, result.code == -1, false,
						(StatusOfCheckEntity.Data) result.data));
	}
}
