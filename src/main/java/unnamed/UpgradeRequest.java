/*
 * Asks the server whether an app upgrade is available. prepare rebuilds the URL with platform, OS
 * codename, app and version-code parameters. The reply becomes a Result whose Data is posted as an
 * UpgradeEvent. Error type 1 is also turned into an UpgradeEvent instead of going to the parent's
 * error handling.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.events.other.UpgradeEvent;

import de.greenrobot.event.EventBus;

public class UpgradeRequest extends CachingRequest {

	@Override
	public void prepare() {
		super.prepare();
		// Starts again from the bare endpoint, so the parameters are not appended to a URL the
		// parent already built.
		url = "" + getUrl();

		if (url.contains("?")) {
			url += "&p=android";
		} else {
			url += "?p=android";
		}
		// Build.VERSION.CODENAME is appended without URL encoding.
		url += "&o=" + android.os.Build.VERSION.CODENAME;
		String packageName = MyApplication.getInstance().getPackageName();
		url += "&a=" + "%E6%B4%8B%E8%91%B1%E5%9C%88";

		PackageInfo packageInfo = null;
		try {
			// If the package lookup throws, the exception is swallowed and the v parameter is left
			// off.
			packageInfo = MyApplication.getInstance().getPackageManager()
					.getPackageInfo(packageName, 0);
		} catch (Exception e) {
		}
		String versionCodeStr = null;
		if (packageInfo != null) {
			int versionCode = packageInfo.versionCode;
			versionCodeStr = versionCode + "";
			// For example, version code 42 adds "&v=42".
			url += "&v=" + versionCodeStr;
		}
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
		return DataRepository.apiBaseUrl + "/service/app/upgrade";
	}

	@Override
	protected Class getEventClass() {
		return UpgradeEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return UpgradeEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return UpgradeEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object object) {
		Result result = null;
		if (object instanceof UpgradeEntity) {
			UpgradeEntity entity = (UpgradeEntity) object;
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
		EventBus.getDefault().post(
				new UpgradeEvent(cmdId, result.code == -1, false,
						(UpgradeEntity.Data) result.data));
	}

	@Override
	protected void postEvent(int errorType, BaseEntity entity) {
		// For error type 1, listeners get an ordinary event with the flag false and Data whose
		// force is -1. Every other error type goes to the parent's postEvent.
		if (errorType == 1) {
			UpgradeEntity.Data data = new UpgradeEntity.Data();
			data.setForce(-1);
			EventBus.getDefault().post(
					new UpgradeEvent(cmdId, false, false, data));
		} else {
			super.postEvent(errorType, entity);
		}
	}
}
