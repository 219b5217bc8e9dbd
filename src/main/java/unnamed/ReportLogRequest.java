/*
 * Sends an analytics log entry, identified by a log key, to a per-app reports URL. It is sent
 * either as a plain POST with the key in a header or, when encryption is on, as an encrypted JSON
 * envelope posted to the encryption base URL. The envelope names the method, path, query and
 * headers of the request. There is no response entity, event or result; only a failed plain POST
 * reports anything, through postEvent.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.utils.Encryption;

import org.json.JSONObject;

public class ReportLogRequest extends CachingRequest {

	public static final String EVENT_REGISTER = "register";
	public static final String EVENT_PROFILE = "profile";
	public static final String EVENT_UPLOAD = "upload";
	public static final String EVENT_EVENT = "event";
	public static final String EVENT_LAUNCH = "launch";
	public static final String EVENT_ENTER = "enter";
	public static final String EVENT_LEAVE = "leave";
	public static final String EVENT_OPEN_REGISTER = "open_register";
	public static final String EVENT_INSTALL = "install";
	public static final String EVENT_LOGIN = "login";

	private String logKey;
	private String appId;

	public ReportLogRequest() {
		// Built with no request limit.
		super(new RequestBuilder(RequestLimits.NO_LIMIT).build());
	}

	public void setLogKey(String logKey) {
		this.logKey = logKey;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	protected int getMethodIndex() {
		return 0;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public void execute() throws Throwable {
		// When network checking is on and the network is down, the run ends without sending
		// anything.
		if (checkNetwork && networkUnavailable) {
			return;
		}
		if (!encrypted) {
			// 组装header
			HttpRequest request = HttpRequest.post(url).header("x-ycq-log",
					logKey);
			// Any status other than 200 goes to postEvent as error type 6 with no entity.
			if (request.code() != 200) {
				// error
				postEvent(6, null);
			} else {
				// success, read the response to finish the exchange
				request.body();
			}
		} else {
			// the request is wrapped in an encrypted envelope and posted to the encryption endpoint
			String params = null;
			String url = this.url;
			String baseUrl = DataRepository.apiBaseUrl;
			// The URL must start with apiBaseUrl, whose length is cut off to leave the path. For
			// example, base + "/apps/ycq/reports/7/?x=1" gives req_path "/apps/ycq/reports/7/" and
			// req_params "x=1".
			if (url.contains("?")) {
				params = url.substring(url.indexOf("?") + 1);
				url = url.substring(baseUrl.length(), url.indexOf("?"));
			} else {
				url = url.substring(baseUrl.length());
			}

			JSONObject json = new JSONObject();
			try {
				// The method name is looked up in HTTP_METHODS by the method index. getBody
				// returns null here, so no body key is added.
				json.put("req_method", HTTP_METHODS[getMethodIndex()]);
				if (!TextUtils.isEmpty(getBody())) {
					json.put("body", getBody());
				}
				json.put("req_path", url);
				if (!TextUtils.isEmpty(params)) {
					json.put("req_params", params);
				}
				JSONObject headers = new JSONObject();
				// The result reads like "ycq/<version name> (Linux; Android <release>; <model>
				// Build/<build id>)".
				headers.put(
						"User-Agent",
						String.format("%s/%s (Linux; Android %s; %s Build/%s)",
								"ycq", MyApplication
										.getVersionName(MyApplication.getInstance().getApplicationContext()),
								android.os.Build.VERSION.RELEASE,
								android.os.Build.MODEL, android.os.Build.ID));
				headers.put("x-ycq-log", logKey);
				json.put("headers", headers);
			} catch (Exception e) {
				// A failure while building the envelope drops the log entry without reporting it.
				return;
			}

			if (!TextUtils.isEmpty(json.toString())) {
				byte[] data = null;
				try {
					// Escaped "\/" sequences in the JSON text are turned back into "/" before the
					// text is UTF-8 encoded and encrypted.
					data = Encryption
							.encrypt(json.toString().replace("\\/", "/")
									.getBytes("UTF-8"));
				} catch (Exception e) {
					return;
				}
				// If encryption fails or gives no bytes, nothing is sent. The reply status is read
				// but never checked.
				if (data != null && data.length != 0) {
					HttpRequest.post(DataRepository.encBaseUrl).send(
							data).code();
				}
			}
		}
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/apps/ycq/reports/" + appId + "/";
	}

	@Override
	protected Result parseResult(Object object) {
		return null;
	}

	@Override
	protected void onResult(Result result) {
	}

	@Override
	protected Class getEntityClass() {
		return null;
	}

	@Override
	protected Class getDataClass() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return null;
	}
}
