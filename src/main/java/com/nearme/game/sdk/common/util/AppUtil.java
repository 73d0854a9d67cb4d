package com.nearme.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class AppUtil {

    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /** ends this app's processes other than the game's own: the SDK's plugin process */
    public static void exitSdkPluginProcess(Context context) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
            if (info.uid == uid && info.pid != pid) {
                Process.killProcess(info.pid);
            }
        }
    }

    private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getRunningAppProcesses();
    }
}
