/*
 * Plain stand-in for the OPPO game-center plugin framework (not served by any
 * registry): logs through android.util.Log while debug logging is on.
 */
package com.nearme.plugin.framework;

import android.util.Log;

public class LogUtils {

    public static boolean sDebug = false;
    private static String sTag = "GameCenterSDK";

    public static void logInit(boolean debug, String tag) {
        sDebug = debug;
        sTag = tag;
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            Log.d(sTag, tag + ": " + msg);
        }
    }
}
