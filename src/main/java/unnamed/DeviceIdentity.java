/*
 * Builds a UUID from the device ID, SIM serial and Android ID that the system reports, and caches
 * its string form in a static field, so later calls return it without querying again.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;

import java.util.UUID;

public class DeviceIdentity {
	private static String cachedUuid = "";

	public static String getDeviceUuid() {
		if (TextUtils.isEmpty(cachedUuid)) {
			TelephonyManager tm = (TelephonyManager) MyApplication.getInstance()
					.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Prefixing "" turns a null result into the text "null", so hashCode below never runs
			// on null.
			final String tmDevice = "" + tm.getDeviceId();
			final String tmSerial = "" + tm.getSimSerialNumber();
			final String androidId = "" + Secure.getString(MyApplication
					.getInstance().getApplicationContext().getContentResolver(),
					Secure.ANDROID_ID);

			long androidIdHash = androidId.hashCode();
			long deviceIdHash = (long) tmDevice.hashCode() << 32;
			long serialIdHash = tmSerial.hashCode();
			UUID deviceUuid = new UUID(androidIdHash, deviceIdHash
					| serialIdHash);
			cachedUuid = deviceUuid.toString();

		}

		return cachedUuid;
	}
}
