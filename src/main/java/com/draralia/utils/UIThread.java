package com.draralia.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThread {

    public static void runDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
