package com.draralia.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CTelephoneInfo {

    private TelephonyManager mTelephonyManager;

    private CTelephoneInfo(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static CTelephoneInfo getInstance(Context context) {
        return new CTelephoneInfo(context);
    }

    public String getImeiSIM1() {
        return mTelephonyManager.getDeviceId(0);
    }

    /** IMEI of every SIM slot, SIM 1 first, joined by commas */
    public String getAllImei() {
        StringBuilder imeis = new StringBuilder();
        for (int slot = 0; slot < mTelephonyManager.getPhoneCount(); slot++) {
            String imei = mTelephonyManager.getDeviceId(slot);
            if (!TextUtils.isEmpty(imei)) {
                if (imeis.length() > 0) {
                    imeis.append(',');
                }
                imeis.append(imei);
            }
        }
        return imeis.toString();
    }
}
