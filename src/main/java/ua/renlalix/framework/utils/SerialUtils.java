/*
 * Builds a device identifier string by hashing the Android ID, device ID and SIM serial into a
 * UUID, with a missing value replaced by an empty string.
 */
package ua.renlalix.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class SerialUtils {
	public static String getPhoneSerial(final Context ctx)
	{
		final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);

		String devId = tm.getDeviceId();
		String simNum = tm.getSimSerialNumber();
		String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		if (devId == null) { devId = new String(); }
		if (simNum == null) { simNum = new String(); }
		if (androidId == null) { androidId = new String(); }

		// The Android ID hash fills the most significant 64 bits; the device ID hash, shifted into
		// the upper half, is OR'd with the SIM serial hash to form the least significant bits.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)devId.hashCode() << 32) | simNum.hashCode());

		return deviceUuid.toString();
	}
}
