package com.draralia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class InstallUtil {

    public static void install(Context context, String apkPath, boolean silent) {
        if (silent) {
            int result = SystemManager.RootCommand("pm install -r " + apkPath);
            Log.d("InstallUtil", "silent install:" + result);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
