package com.nearme.game.sdk.common.hookutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nearme.game.sdk.common.hook.InstrumentationCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class InstrumentationProxy implements Application.ActivityLifecycleCallbacks {

    // the game's live activities, those created before the hook too
    private static final Set<Activity> sGameActivities = new LinkedHashSet<Activity>();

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

    private static void keep(Activity activity) {
        synchronized (sGameActivities) {
            sGameActivities.add(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        keep(activity);
        mCallback.onActivityCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        keep(activity);
        mCallback.onActivityStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        keep(activity);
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
