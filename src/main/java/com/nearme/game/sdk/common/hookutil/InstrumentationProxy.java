package com.nearme.game.sdk.common.hookutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nearme.game.sdk.common.hook.InstrumentationCallback;

import java.util.ArrayList;
import java.util.List;

public class InstrumentationProxy implements Application.ActivityLifecycleCallbacks {

    private static final List<Activity> sGameActivities = new ArrayList<Activity>();

    private final InstrumentationCallback mCallback;

    InstrumentationProxy(InstrumentationCallback callback) {
        mCallback = callback;
    }

    /** finishes every live activity of the game */
    public static void finishGameActivities() {
        List<Activity> activities;
        synchronized (sGameActivities) {
            activities = new ArrayList<Activity>(sGameActivities);
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (sGameActivities) {
            sGameActivities.add(activity);
        }
        mCallback.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mCallback.onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCallback.onActivityResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mCallback.onActivityPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mCallback.onActivityStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (sGameActivities) {
            sGameActivities.remove(activity);
        }
        mCallback.onActivityDestroy(activity);
    }
}
