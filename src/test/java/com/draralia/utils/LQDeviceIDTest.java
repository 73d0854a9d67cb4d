package com.draralia.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cymezo.ddz.nearme.gamecenter.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LQDeviceIDTest.ShadowNativeDeviceType.class)
public class LQDeviceIDTest {

    /** The native game's side: the device type it asks for. */
    @Implements(LQDeviceID.class)
    public static class ShadowNativeDeviceType {
        static int sType;

        @Implementation
        protected static int nativeUseDeviceType() {
            return sType;
        }
    }

    private Activity mActivity;
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() throws Exception {
        mActivity = TestGame.start();
        mTelephony = shadowOf((TelephonyManager) mActivity.getSystemService(Activity.TELEPHONY_SERVICE));
        mTelephony.setPhoneCount(2);
        // on a device System's ANDROID_ID reads Secure's; Robolectric keeps two tables
        Settings.System.putString(mActivity.getContentResolver(), Settings.System.ANDROID_ID, "android-id");
        Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
    }

    private String udid(int type) {
        ShadowNativeDeviceType.sType = type;
        return LQDeviceID.getGameUDID(mActivity);
    }

    @Test
    public void eachDeviceTypeReadsItsOwnSource() {
        mTelephony.setDeviceId("imei-main");
        mTelephony.setDeviceId(0, "imei-1");
        mTelephony.setDeviceId(1, "imei-2");

        assertEquals("imei-main", udid(1));
        assertEquals("imei-1,imei-2", udid(2));
        assertEquals("imei-main", udid(3));
        assertEquals("imei-1", udid(4));
        assertEquals("android-id", udid(5));
        assertEquals("android-id", udid(10000));
        assertEquals("imei-1,imei-2", udid(7));
        assertEquals("android-id", LQDeviceID.getAndroid_ID(mActivity));
    }

    @Test
    public void withoutImeiEachTypeFallsBack() {
        // no telephony id: the wifi mac, then ANDROID_ID where the branch says so
        assertEquals("02:00:00:00:00:00", udid(1));
        assertEquals("", udid(2));
        assertEquals("android-id", udid(3));
        assertEquals("android-id", udid(4));

        ContentResolver resolver = mActivity.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        mTelephony.setDeviceId(1, "imei-2");
        assertEquals("imei-2", udid(10000));
    }
}
