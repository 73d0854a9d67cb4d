package com.nearme.game.sdk.common.hookutil;

import android.app.Application;
import android.content.Context;

import com.nearme.game.sdk.common.hook.InstrumentationCallback;

public class HookUtil {

    /** hooks the callback onto the lifecycle of every activity of the application */
    public static void init(Context context, InstrumentationCallback callback) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new InstrumentationProxy(callback));
    }
}
