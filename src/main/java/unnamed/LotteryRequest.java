/*
 * Calls a fixed lottery endpoint and reports only whether the server answered with HTTP 200, as a
 * LotteryEvent of true or false. It skips the base class parsing, which is why the entity, event
 * and data classes are null and parseResult and onResult do nothing.
 */
package unnamed;

import com.velbetix.ycq.events.other.LotteryEvent;

import de.greenrobot.event.EventBus;

public class LotteryRequest extends CachingRequest {

	@Override
	public void prepare() {
		super.prepare();
		// Rebuilds the URL from getUrl after super.prepare, so the token and version are appended
		// to the bare endpoint.
		url = "" + getUrl();
		appendToken();
		appendVersion();
	}

	@Override
	public void execute() throws Throwable {
		int code = -1;
		try {
			// The encrypted flag chooses between a plain GET and the parent's encrypted send. Both
			// count as success only on status 200.
			if (!encrypted) {
				HttpRequest request = HttpRequest.get(url);
				code = request.code();
				if (code == 200) {
					EventBus.getDefault().post(new LotteryEvent(true));
					return;
				}
			} else {
				code = sendEncryptedRequest(url,
						getMethodIndex(), getBody()).getStatus();
				if (code == 200) {
					EventBus.getDefault().post(new LotteryEvent(true));
					return;
				}
			}
		} catch (Exception e) {
			// An exception and any status other than 200 both end in a false event, so each run
			// posts exactly one event.
			EventBus.getDefault().post(new LotteryEvent(false));
			return;
		}
		EventBus.getDefault().post(new LotteryEvent(false));
	}

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/market/huodong/wandoujia/lottery1412/";
	}

	@Override
	protected Class getEventClass() {
		return null;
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
	protected Result parseResult(Object object) {
		return null;
	}

	@Override
	protected void onResult(Result result) {
	}
}
