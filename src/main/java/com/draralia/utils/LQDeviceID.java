/*
 * Picks a device identifier for the player from a mode number that native code returns, then reads
 * it from the telephony, Wi‑Fi or system settings services. getGameUDID asks nativeUseDeviceType
 * for the mode and hands off to one private strategy. Several strategies fall back to the
 * ANDROID_ID setting when their first source yields nothing usable. Because the native methods are
 * declared here, they must be bound before getGameUDID runs.
 */
package com.draralia.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class LQDeviceID {

	/**获取玩家device identifier
	 */
	public static String getGameUDID(Activity mActivity) {
		// Modes 1 to 5 and 10000 each pick one strategy. Any other value, including 0, falls
		// through to the all-IMEI lookup, the same as mode 2. nativeUseDeviceType is called again
		// for each comparison, so the mode can be read up to six times in one call.
		String sRet = "";
		if(LQDeviceID.nativeUseDeviceType() == 1)
		{
			sRet = LQDeviceID.getUDID_ImeiOrMac(mActivity);
		}
		else if(LQDeviceID.nativeUseDeviceType() == 2)
		{
			sRet = LQDeviceID.getUDID_AllImei(mActivity);
		}
		else if(LQDeviceID.nativeUseDeviceType() == 3)
		{
			sRet = LQDeviceID.getUDID_OPPO(mActivity);
		}
		else if(LQDeviceID.nativeUseDeviceType() == 4)
		{
			sRet = LQDeviceID.getUDID_VIVO(mActivity);
		}
		else if(LQDeviceID.nativeUseDeviceType() == 5)
		{
			sRet = LQDeviceID.getAndroid_ID(mActivity);
		}
		else if(LQDeviceID.nativeUseDeviceType() == 10000)
		{
			sRet = LQDeviceID.getDDZDeviceId(mActivity);
		}
		else
		{
			sRet = LQDeviceID.getUDID_AllImei(mActivity);
		}
		return sRet;
	}
	
	public static native int nativeUpdateDeviceID(String udid);
	
	private static native int nativeUseDeviceType();

	/**
	 * ANDROID_ID
	 */
	public static String getAndroid_ID(Activity mActivity)
	{
		// Reads the ANDROID_ID key through Settings.System. The result may be null when the
		// setting is absent, and callers pass that null on.
		return Settings.System.getString(mActivity.getContentResolver(), Settings.System.ANDROID_ID); //获取Device ID Android_ID
	}
	
	/**
	 * Returns the telephony device ID, or the Wi‑Fi MAC address when that ID is null or empty. Any
	 * exception on the way, such as a missing service or permission, switches to ANDROID_ID
	 * instead.
	 */
	private static String getUDID_ImeiOrMac(Activity mActivity){//无电话系统用mac
		String suuid = null;
		try {
            TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if(imei == null  || imei.length() == 0) {
                WifiManager wifi = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                imei = info.getMacAddress();
            }
            suuid = imei;
		} catch (Exception e) {
            // 不能通过以上方法获取IMEI．
			suuid = getAndroid_ID(mActivity);
		}	
		return suuid;
	}

	private static String getUDID_AllImei(Activity mActivity){//电话系统
		return CTelephoneInfo.getInstance(mActivity).getAllImei();
	}
	private static String getUDID_OPPO(Activity mActivity){//电话系统
		String struid = getUDID_ImeiOrMac(mActivity);
		// A null result, an empty one, or one equal to the fixed MAC value below counts as
		// unusable, and ANDROID_ID from Settings.System is used instead.
		if(struid == null || struid.equals("") || struid.equals("02:00:00:00:00:00"))
		{
			struid = Settings.System.getString(mActivity.getContentResolver(), Settings.System.ANDROID_ID);
		}
		return 	struid;
		
	}
	private static String getUDID_VIVO(Activity mActivity){//电话系统
		
		// Takes only the getImeiSIM1 value from CTelephoneInfo, with the same fallback rules as
		// getUDID_OPPO.
		String struid = CTelephoneInfo.getInstance(mActivity).getImeiSIM1();

		if(struid == null || struid.equals("") || struid.equals("02:00:00:00:00:00"))
		{
			struid = Settings.System.getString(mActivity.getContentResolver(), Settings.System.ANDROID_ID);
		}
		return 	struid;

	}

	private static String getDDZDeviceId(Activity mActivity) {
		String deviceId;
		try {
			// Reads ANDROID_ID from Settings.Secure rather than Settings.System. An empty result,
			// or one equal to the fixed value below, is replaced by CTelephoneInfo's getAllImei.
			// Any exception falls back to Build.SERIAL.
			deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(deviceId) || deviceId.equals("9774d56d682e549c")) {
				deviceId = CTelephoneInfo.getInstance(mActivity).getAllImei();
			}
		} catch (Exception e) {
			deviceId = Build.SERIAL;
		}
		return deviceId;
	}
	
}
