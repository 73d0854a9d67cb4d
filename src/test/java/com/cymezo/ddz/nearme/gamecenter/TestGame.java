package com.cymezo.ddz.nearme.gamecenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.umeng.socialize.PlatformConfig;
import com.valtano.ThirdPartyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

/** Starts the program as Android would, and waits on its threads. */
public final class TestGame {

    /** Binds the OPPO service stand-in to its component, then launches AppActivity. */
    public static AppActivity start() throws Exception {
        return start(Robolectric.setupService(ProxyApiService.class).onBind(null));
    }

    /** Launches AppActivity with the given binder as the OPPO service (none: no service). */
    public static AppActivity start(IBinder service) throws Exception {
        // the sandbox keeps static state between tests: begin each start anew
        ThirdPartyManager.getAllThirdPartys().clear();
        staticField(GameCenterSDK.class, "sInstance").set(null, null);
        ((Map<?, ?>) staticField(PlatformConfig.class, "sKeys").get(null)).clear();

        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, ProxyApiService.class);
        if (service != null) {
            shadowOf(app).setComponentNameAndServiceForBindService(component, service);
        } else {
            shadowOf(app).declareComponentUnbindable(component);
        }
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static boolean initDone() throws Exception {
        Field field = GameCenterSDK.class.getSuperclass().getDeclaredField("initDone");
        field.setAccessible(true);
        return field.getBoolean(GameCenterSDK.getInstance());
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
