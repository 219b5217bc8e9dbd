/*
 * Base for requests that build a URL with token, version and language query parameters, check
 * connectivity, and report outcomes as EventBus events carrying cmdId. Subclasses supply the path,
 * method index, body, and the entity, data and event classes. sendEncryptedRequest wraps method,
 * path, query and body into one JSON envelope, encrypts it, posts it to a fixed endpoint, and
 * decrypts the reply into an HttpResponse.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.events.BaseEvent;
import com.velbetix.ycq.utils.Encryption;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 网络请求基类
 * 
 */
public abstract class NetworkRequest extends BackgroundTask {
	/**
	 * http请求类型
	 */
	public static class HttpMethods {
		/**
		 * These values index HTTP_METHODS, so the constants and that array must stay in the same
		 * order.
		 */
		public static final int METHOD_POST = 0;
		public static final int METHOD_DELETE = 1;
		public static final int METHOD_PUT = 2;
		public static final int METHOD_GET = 3;
	}

	/**
	 * 状态码
	 */
	public static final int RESULT_SUCCESS = 0;
	/**
	 * RESULT_CACHED through RESULT_NONE are matched against the server's result code;
	 * RESULT_NETWORK_ERROR is posted by buildRequestUrl and RESULT_FAILED by CachedRequest.execute
	 * when the request fails.
	 */
	public static final int RESULT_CACHED = -1;
	public static final int RESULT_RESET = 1;
	public static final int RESULT_INVALID = 2;
	public static final int RESULT_EXPIRED = 3;
	public static final int RESULT_NONE = 4;
	public static final int RESULT_NETWORK_ERROR = 5;
	public static final int RESULT_FAILED = 6;

	final AtomicBoolean running = new AtomicBoolean(false);
	private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	private final static int DEFAULT_TIMEOUT = 3000;
	public static String[] HTTP_METHODS = { "POST", "DELETE", "PUT", "GET" };

	/**
	 * Decoded envelope of an encrypted reply: status, the inner body string, and the Location
	 * header when one was sent.
	 */
	public static class HttpResponse implements Serializable {
		private int status;
		private String body;
		private LocationHeader headers;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public LocationHeader getHeaders() {
			return headers;
		}

		public void setHeaders(LocationHeader headers) {
			this.headers = headers;
		}
	}

	public static class LocationHeader implements Serializable {
		public String location;
	}

	public boolean encrypted = false;
	protected double timestamp = 0.0;
	protected String url = "";
	protected boolean forceUpdate = false;
	protected boolean skipDb = false;
	protected boolean checkNetwork = true;
	protected boolean executeEnabled = true;
	/**
	 * Copied into every event postEvent builds; the constructor seeds it with a millisecond time
	 * value.
	 */
	protected long cmdId;
	/**
	 * Written by buildRequestUrl only when checkNetwork is on; CachedRequest.execute reads it to
	 * skip the call.
	 */
	protected boolean networkUnavailable;
	private boolean tokenEnabled = true;
	private boolean versionEnabled = true;
	private boolean languageEnabled = true;
	private String language = "cn";

	/**
	 * 构建对象
	 * 
	 * @param builder
	 *            构建实例
	 */
	protected NetworkRequest(RequestBuilder builder) {
		super(builder);

		setCmdId(DateUtils.getChinaTimeMillis());
	}

	/**
	 * 是否检查网络环境
	 * 
	 * @param checkNetwork
	 *            是否检查网络环境
	 */
	public void setCheckNetwork(boolean checkNetwork) {
		this.checkNetwork = checkNetwork;
	}

	/**
	 * 是否允许执行网络
	 * 
	 * @param executeEnabled
	 *            是否允许网络执行
	 */
	public void setExecuteEnabled(boolean executeEnabled) {
		this.executeEnabled = executeEnabled;
	}

	/**
	 * 获得URL
	 * 
	 * @return URL
	 */
	public abstract String getUrl();

	/**
	 * 设置CMD ID
	 * 
	 * @param cmdId
	 *            CMD ID
	 */
	public void setCmdId(long cmdId) {
		this.cmdId = cmdId;
	}

	/**
	 * 是否附加Token值
	 * 
	 * @param tokenEnabled
	 *            附加Token值
	 */
	public void setTokenEnabled(boolean tokenEnabled) {
		this.tokenEnabled = tokenEnabled;
	}

	/**
	 * 是否附加版本号
	 * 
	 * @param versionEnabled
	 *            附加版本号
	 */
	public void setVersionEnabled(boolean versionEnabled) {
		this.versionEnabled = versionEnabled;
	}

	/**
	 * 语言类型
	 * 
	 * @param languageEnabled
	 *            指定语言
	 * @param language
	 *            语言类型
	 */
	public void setLanguage(boolean languageEnabled, String language) {
		this.languageEnabled = languageEnabled;
		this.language = language;
	}

	/**
	 * 是否强制更新
	 * 
	 * @param forceUpdate
	 *            忽略时间戳强制写入DB
	 */
	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	/**
	 * 跳过数据库访问
	 * 
	 * @param skipDb
	 *            跳过数据库存储
	 */
	public void setSkipDb(boolean skipDb) {
		this.skipDb = skipDb;
	}

	/**
	 * 是否缓存结果; the same as setSkipDb(!cacheEnabled).
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		setSkipDb(!cacheEnabled);
	}

	public void setCachePolicy(boolean cacheEnabled, Object policy) {
		setCacheEnabled(cacheEnabled);
	}

	public void setCaching(boolean cacheEnabled, Object policy) {
		setCacheEnabled(cacheEnabled);
	}

	@Override
	public void buildRequestUrl() {
		// Cleared first so a repeated build starts from getUrl instead of stacking parameters.
		// Example: getUrl ".../room/5/" with token k gives ".../room/5/?t=k&v=1.2&lang=cn".
		url = "";
		url += getUrl();

		if (tokenEnabled) {
			appendToken();
		}
		if (versionEnabled) {
			appendVersion();
		}
		if (languageEnabled) {
			appendLanguage(language);
		}

		// The error event goes out here, before execute runs; with checkNetwork off the flag keeps
		// its last value.
		if (checkNetwork) {
			Context context = MyApplication.getInstance().getApplicationContext();
			NetworkChecker2 checker = new NetworkChecker2(context);
			if (!checker.isNetworkAvailable(context)) {
				postEvent(RESULT_NETWORK_ERROR, null);
				networkUnavailable = true;
			} else {
				networkUnavailable = false;
			}
		}
	}

	@Override
	public void execute() throws Throwable {
		if (!executeEnabled) {
			return;
		}
	}

	@Override
	protected void onComplete() {

	}

	@Override
	protected boolean handleError(Throwable throwable) {
		return false;
	}

	/**
	 * 获得请求类型
	 * 
	 * @return HTTP GET OR POST
	 */
	protected abstract int getMethodIndex();

	/**
	 * 获得请求的实体
	 * 
	 * @return Body json实体
	 */
	protected abstract String getBody();

	/**
	 * 获得解析实体
	 * 
	 * @return 实体类
	 */
	protected abstract Class getEntityClass();

	/**
	 * 获得请求的数据类
	 * 
	 * @return 请求的数据类
	 */
	protected abstract Class getDataClass();

	/**
	 * 获得事件
	 * 
	 * @return 返回事件类
	 */
	protected abstract Class getEventClass();

	/**
	 * No t parameter is added when the user model has no token.
	 */
	protected void appendToken() {
		String token = MyApplication.getInstance().getUserModel().getToken();
		if (TextUtils.isEmpty(token)) {
			return;
		}

		if (url.contains("?")) {
			url += "&t=" + token;
		} else {
			url += "?t=" + token;
		}
	}

	protected void appendVersion() {
		if (url.contains("?")) {
			url += "&v=" + "1.2";
		} else {
			url += "?v=" + "1.2";
		}
	}

	protected void appendLanguage(String language) {
		if (url.contains("?")) {
			url += "&lang=" + language;
		} else {
			url += "?lang=" + language;
		}
	}

	/**
	 * The event class needs a public no-argument constructor and must be a BaseEvent; any
	 * reflection or cast failure is swallowed and no event is posted.
	 */
	protected void postEvent(int result, BaseEntity entity) {
		try {
			Class clz = getEventClass();
			BaseEvent event = (BaseEvent) clz.getConstructor().newInstance();

			event.cmdId = cmdId;
			event.result = result;
			event.entity = entity;

			EventBus.getDefault().post(event);
		} catch (Exception e) {
			// ignore this
		}
	}

	@Override
	protected int getMaxRetries() {
		return 0;
	}

	/**
	 * 请求加密信息
	 *
	 * @param url
	 *            地址
	 * @param methodIndex
	 *            请求类型
	 * @param body
	 *            请求的JSON实体
	 */
	public HttpResponse sendEncryptedRequest(String url, int methodIndex, String body) {
		// Requires url to begin with apiBaseUrl, since the path is cut after its length; a shorter
		// url makes substring throw. Example: apiBaseUrl + "/service/x?t=k" gives path
		// "/service/x" and params "t=k".
		String baseUrl = DataRepository.apiBaseUrl;
		String path;
		String params = null;
		if (url.contains("?")) {
			params = url.substring(url.indexOf("?") + 1);
			path = url.substring(baseUrl.length(), url.indexOf("?"));
		} else {
			path = url.substring(baseUrl.length());
		}

		JSONObject jsonObject = new JSONObject();
		try {
			// methodIndex picks the verb name from HTTP_METHODS; an empty body or query is left
			// out of the envelope.
			jsonObject.put("req_method", HTTP_METHODS[methodIndex]);
			if (!TextUtils.isEmpty(body)) {
				jsonObject.put("body", body);
			}

			jsonObject.put("req_path", path);
			if (!TextUtils.isEmpty(params)) {
				jsonObject.put("req_params", params);
			}

			JSONObject headerJSON = new JSONObject();
			headerJSON.put(
					"User-Agent",
					String.format("%s/%s (Linux; Android %s; %s Build/%s)", "ycq",
							MyApplication.getVersionName(MyApplication.getInstance().getApplicationContext()),
							Build.VERSION.RELEASE, Build.MODEL, Build.ID));
			jsonObject.put("headers", headerJSON);
		} catch (Exception e) {

			return null;
		}

		if (TextUtils.isEmpty(jsonObject.toString())) {
			return null;
		}
		byte[] encrypted;
		try {
			// Android's org.json writes slashes as "\/", so they are turned back into plain
			// slashes before the UTF-8 bytes are encrypted.
			encrypted = Encryption.encrypt(jsonObject.toString().replace("\\/", "/").getBytes("UTF-8"));
		} catch (Exception ex) {
			return null;
		}

		if (encrypted == null || encrypted.length == 0) {
			return null;
		}

		// Any failure before this point returns null without a network call.
		WebRequest httpRequest = WebRequest.post(DataRepository.encBaseUrl).sendBytes(encrypted);
		HttpResponse httpResponse = null;
		// A non-200 reply, a failed decrypt, or an envelope missing status, body or headers all
		// return null.
		if (httpRequest.code() == 200) {
			byte[] respDecrypted;
			try {
				respDecrypted = httpRequest.bytes();
			} catch (Exception e) {
				respDecrypted = null;
				e.printStackTrace();
			}

			String json;
			try {
				byte[] decryptResp = Encryption.decrypt(respDecrypted);
				json = new String(decryptResp);
			} catch (Exception e) {
				return null;
			}

			HttpResponse parsed = new HttpResponse();
			try {
				JSONObject jsonHResp = new JSONObject(json);
				parsed.setStatus(jsonHResp.getInt("status"));
				parsed.setBody(jsonHResp.getString("body"));

				JSONObject headers = jsonHResp.getJSONObject("headers");
				if (headers != null) {
					if (headers.has("Location")) {
						parsed.setHeaders(new LocationHeader());
						parsed.getHeaders().location = headers.getString("Location");
					}
				}
				httpResponse = parsed;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		return httpResponse;
	}
}
