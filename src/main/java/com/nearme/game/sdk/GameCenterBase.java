/*
 * Connects a game to a game service that runs in another process. The constructor hooks activity
 * lifecycle, installs the service plugin and binds ProxyApiService; after that, requests and
 * plugin screens run on one shared executor. doApiRequest packs a request for RequestSender, which
 * waits on bindLock for the connection and on initLock for initialisation; bindRetryTask and
 * initTimeoutTask, posted on mHandler, wake those waits when time runs out. Replies reach
 * replyMessenger on the main thread and are matched to callbacks by seq in the static callbacks
 * table. Failures built locally go through mHandler message 1, and a death watcher rebinds when
 * the service binder dies.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.hook.InstrumentationCallback;
import com.nearme.game.sdk.common.hookutil.HookUtil;
import com.nearme.game.sdk.common.hookutil.InstrumentationProxy;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nearme.game.sdk.common.util.GCExecutor;
import com.nearme.game.sdk.common.util.IOUtil;
import com.nearme.game.sdk.common.util.LongSparseArray;
import com.nearme.game.sdk.common.util.MainThreadHandler;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;
import com.nearme.plugin.framework.LogUtils;
import com.nearme.plugin.framework.PluginLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GameCenterBase {
    /**
     * Shared by every instance. It maps a request seq to its callback until the reply arrives.
     * RequestSender and doStartPluginActivity add entries, replyMessenger removes them, and
     * destroy clears them all.
     */
    static LongSparseArray<ApiCallback> callbacks;
    /**
     * Codes that may be sent while initDone is false. 7001, sent with the settings on every
     * connection, must be in this list, or it would wait for initDone like any other request.
     */
    static List<Integer> initExemptCodes;
    private static GCExecutor executor = new GCExecutor();
    /**
     * When the settings mark a single-player game, doApiRequest throws for any code that is not in
     * this list.
     */
    private static List<Integer> singleGameCodes = null;
    protected GameCenterSettings mGameCenterSettings = null;
    /**
     * Holds the first activity resumed after construction; later resumes leave it unchanged. The
     * weak reference lets that activity be collected.
     */
    protected WeakReference<Activity> gameHomeAct = null;
    protected GameExitCallback mAppExitCallback = null;
    protected Context mContext = null;
    /**
     * Non-null only between a connection and a disconnect, a binder death, or a failed unbind in
     * RequestSender.
     */
    Messenger serviceMessenger = null;
    /**
     * Overwritten from the settings in initSdk before binding, so the LOG_ENABLE extra on the bind
     * intent follows the settings.
     */
    private boolean debugMode = true;
    /**
     * Allows one rebind per wait. compareAndSet uses up the retry, the next run gives up, and
     * either a connection or giving up sets it back to true.
     */
    private AtomicBoolean bindRetryAllowed = new AtomicBoolean(true);
    /**
     * Delivers locally built results on the main thread. Message 1 carries {callback, result};
     * result code 1001 goes to onSuccess and every other code goes to onFailure.
     */
    protected final Handler mHandler = new MainThreadHandler() {
        @Override
        public final void handleMessage(Message message) {
            if (1 == message.what && message.obj instanceof Object[]) {
                Object[] objArr = (Object[]) message.obj;
                ApiCallback apiCallback = (ApiCallback) objArr[0];
                ApiResult apiResult = (ApiResult) objArr[1];
                if (apiCallback != null && apiResult != null) {
                    if (1001 != apiResult.resultCode) {
                        apiCallback.onFailure(apiResult.resultMsg, apiResult.resultCode);
                    } else {
                        apiCallback.onSuccess(apiResult.resultMsg);
                    }
                }
            }
        }
    };
    /**
     * Reset to false on each new connection and before a rebind in doStartPluginActivity. Waiting
     * threads read it again after initLock wakes them.
     */
    boolean initDone = false;
    /**
     * Records the last resume or pause code that arrived before init. It starts at
     * Integer.MIN_VALUE, a value that no request code here takes.
     */
    int pendingLifecycleCode = Integer.MIN_VALUE;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.log("GCInternal", "onServiceConnected service = " + iBinder);
            // The messenger is set before bindLock is notified, so a RequestSender woken below
            // sees it as non-null.
            GameCenterBase.this.serviceMessenger = new Messenger(iBinder);
            GameCenterBase.this.initDone = false;
            synchronized (GameCenterBase.this.bindLock) {
                LogUtils.log("GCInternal", "onServiceConnected release lock.");
                GameCenterBase.this.bindLock.notifyAll();
            }
            GameCenterBase.this.bindRetryAllowed.set(true);
            // Each new connection sends 7001 with the settings. Because 7001 is in
            // initExemptCodes, RequestSender sends it without waiting for initDone.
            GameCenterBase.this.doApiRequest(7001, GameCenterBase.this.mGameCenterSettings, new InitCallback(GameCenterBase.this));
            try {
                // A fresh BinderDeathWatcher is registered on each binder, so its one-second
                // window starts again with every connection.
                iBinder.linkToDeath(new BinderDeathWatcher(), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            LogUtils.log("GCInternal", "onServiceDisconnected.");
            // This only clears the messenger. Rebinding happens in BinderDeathWatcher, or in
            // bindRetryTask when a later request waits.
            GameCenterBase.this.serviceMessenger = null;
        }
    };
    /**
     * Monitor for RequestSender threads waiting for a connection. onServiceConnected notifies it,
     * and so does bindRetryTask when it gives up.
     */
    final byte[] bindLock = new byte[0];
    /**
     * Trace: a sender posts this and waits. After 1 s, if still unbound, the first run rebinds and
     * reposts itself for 1 s later. The second run, still unbound, wakes every waiter and re-arms
     * the flag. A sender therefore waits about 2 s at most, and a run that finds a connection does
     * nothing.
     */
    Runnable bindRetryTask = new Runnable() {
        @Override
        public final void run() {
            synchronized (GameCenterBase.this.bindLock) {
                if (GameCenterBase.this.serviceMessenger == null) {
                    if (GameCenterBase.this.bindRetryAllowed.compareAndSet(true, false)) {
                        LogUtils.log("GCInternal", "retry bind service.");
                        GameCenterBase.this.bindApiService(GameCenterBase.this.mContext);
                        GameCenterBase.this.mHandler.postDelayed(this, 1000L);
                    } else {
                        LogUtils.log("GCInternal", "waitService time out after retry release lock.");
                        GameCenterBase.this.bindLock.notifyAll();
                        GameCenterBase.this.bindRetryAllowed.set(true);
                    }
                }
            }
        }
    };
    /**
     * Monitor for requests waiting for initialisation. initTimeoutTask notifies it 5 seconds after
     * a waiter posts that task.
     */
    final byte[] initLock = new byte[0];
    Runnable initTimeoutTask = new Runnable() {
        @Override
        public final void run() {
            synchronized (GameCenterBase.this.initLock) {
                // If init has finished by the time the 5 seconds pass, nobody is woken here.
                if (!GameCenterBase.this.initDone) {
                    LogUtils.log("GCInternal", "do init timeout release lock.");
                    GameCenterBase.this.initLock.notifyAll();
                }
            }
        }
    };
    /**
     * Receives the service's replies on the main thread. Each reply is a Bundle holding an
     * ApiResult under "result", and that result's seq selects the waiting callback, which is then
     * removed.
     */
    Messenger replyMessenger = new Messenger(new MainThreadHandler() {
        @Override
        public final void handleMessage(Message message) {
            ApiCallback apiCallback = null;
            if (message.obj instanceof Bundle) {
                Serializable serializable = ((Bundle) message.obj).getSerializable("result");
                if (serializable instanceof ApiResult) {
                    ApiResult apiResult = (ApiResult) serializable;
                    // the service asks the game to exit
                    if (apiResult.resultCode == 2001) {
                        // Tears down the binding and plugin process, finishes the game's
                        // activities and shows ExitActivity before telling the game through
                        // mAppExitCallback. The result then still goes through the seq lookup
                        // below.
                        GameCenterBase.this.destroy();
                        InstrumentationProxy.finishGameActivities();
                        try {
                            Intent intent = new Intent();
                            intent.putExtra("PARAM_START_PLUGIN_INTERNAL_ACTIVITIE", true);
                            intent.setClass(GameCenterBase.this.mContext, ExitActivity.class);
                            // This flag is needed because mContext is the application context, not
                            // an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (GameCenterBase.this.mContext != null) {
                                GameCenterBase.this.mContext.startActivity(intent);
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                        LogUtils.log("GCInternal", "solveServerInvoke :: RESULT_CODE_EXIT_GAME");
                        if (GameCenterBase.this.mAppExitCallback != null) {
                            GameCenterBase.this.mAppExitCallback.exitGame();
                        }
                    }
                    // A seq with no stored callback is only logged.
                    if (GameCenterBase.callbacks != null) {
                        apiCallback = GameCenterBase.callbacks.get(apiResult.seq);
                    }
                    if (apiCallback != null) {
                        if (1001 == apiResult.resultCode) {
                            apiCallback.onSuccess(apiResult.resultMsg);
                        } else {
                            apiCallback.onFailure(apiResult.resultMsg, apiResult.resultCode);
                        }
                        GameCenterBase.callbacks.remove(apiResult.seq);
                    }
                    LogUtils.log("GCInternal", "finish handle request " + apiResult.requestCode);
                }
            }
        }
    });

    /**
     * Maps a request code to the class name that is appended to the service's activity package
     * when a plugin screen starts.
     */
    protected abstract String getTargetComponent(int requestCode);

    static {
        // Fills the code lists once, when the class loads. They are shared by every instance and
        // never changed afterwards.
        initExemptCodes = new ArrayList<>();
        initExemptCodes.add(7001);
        initExemptCodes.add(7015);
        callbacks = new LongSparseArray<>();
        singleGameCodes = new ArrayList<>();
        singleGameCodes.add(7001);
        singleGameCodes.add(7003);
        singleGameCodes.add(7008);
        singleGameCodes.add(7011);
        singleGameCodes.add(7012);
        singleGameCodes.add(7022);
        singleGameCodes.add(7013);
        singleGameCodes.add(7009);
        singleGameCodes.add(7010);
        singleGameCodes.add(7015);
        singleGameCodes.add(7016);
        singleGameCodes.add(7017);
        singleGameCodes.add(7018);
        singleGameCodes.add(7021);
        singleGameCodes.add(7023);
        singleGameCodes.add(7024);
    }

    protected GameCenterBase(Context context, GameCenterSettings gameCenterSettings) {
        LogUtils.log("GCInternal", "Hook init.");
        // Turns each resume and pause of a game activity into a 7016 or 7017 request.
        // ProxyActivity, which hosts the service screens, is left out.
        HookUtil.init(context, new InstrumentationCallback() {
            @Override
            public final void onActivityCreate(Activity activity) {
            }

            @Override
            public final void onActivityStart(Activity activity) {
            }

            @Override
            public final void onActivityResume(Activity activity) {
                if (!(activity instanceof ProxyActivity)) {
                    GameCenterBase.this.onResume(activity);
                    LogUtils.log("GCInternal", "onActivityResume::" + activity);
                }
            }

            @Override
            public final void onActivityPause(Activity activity) {
                if (!(activity instanceof ProxyActivity)) {
                    GameCenterBase.this.onPause();
                    LogUtils.log("GCInternal", "onActivityPause::" + activity);
                }
            }

            @Override
            public final void onActivityStop(Activity activity) {
            }

            @Override
            public final void onActivityDestroy(Activity activity) {
            }
        });
        // Keeps the application context, so later binds, unbinds and activity starts do not depend
        // on the activity that was passed in.
        this.mContext = context.getApplicationContext();
        this.mGameCenterSettings = gameCenterSettings;
        initSdk(context, gameCenterSettings);
    }

    private void initSdk(Context context, GameCenterSettings gameCenterSettings) {
        this.debugMode = gameCenterSettings.isDebugModel;
        LogUtils.logInit(this.debugMode, "GameCenterSDK");
        // A failed install throws. A reinstall stops the existing plugin process before binding.
        int installStatus = PluginLoader.installPlugin(context, "oppo_game_service.so", "oppo_game_service_201502.so");
        if (PluginLoader.INSTALL_STATUS_FAILED == installStatus) {
            throw new RuntimeException("install game service failed!");
        }
        // Only the main process, whose name equals the package name, may initialise; any other
        // process throws.
        if (!context.getApplicationInfo().packageName.equals(AppUtil.getCurrentProcessName(context))) {
            throw new RuntimeException("请参照接入文档只能在游戏主进程中调用init操作!");
        }
        if (PluginLoader.INSTALL_STATUS_REINSTALL == installStatus) {
            AppUtil.exitSdkPluginProcess(context);
            LogUtils.log("GCInternal", "PluginLoader.INSTALL_STATUS_REINSTALL");
        }
        bindApiService(context);
    }

    private void bindApiService(Context context) {
        LogUtils.log("GCInternal", "bindApiService");
        // These extras tell the proxy service which plugin and component to load, and which proxy
        // activity to use.
        Intent intent = new Intent(context, ProxyApiService.class);
        intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
        intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.service.ApiPluginService");
        intent.putExtra("PARAM_COMM_ACT_NAME", ProxyActivity.class.getName());
        intent.putExtra("LOG_ENABLE", this.debugMode);
        intent.putExtra("LOG_TAG", "GameCenterSDK");
        context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    final void unbindApiService() {
        if (this.mContext != null && this.serviceConnection != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // for example after an earlier unbind. That case is ignored.
                this.mContext.unbindService(this.serviceConnection);
            } catch (IllegalArgumentException e) {
                if (LogUtils.sDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The shorter overloads pass null for the missing parameter or callback.
     */
    void doApiRequest(int requestCode) {
        doApiRequest(requestCode, null, null);
    }

    void doApiRequest(int requestCode, ApiCallback apiCallback) {
        doApiRequest(requestCode, null, apiCallback);
    }

    void doApiRequest(int requestCode, Object obj) {
        doApiRequest(requestCode, obj, null);
    }

    void doApiRequest(int requestCode, Object obj, ApiCallback apiCallback) {
        // Resume (7016) and pause (7017) are dropped until initDone, and only the latest one is
        // kept in pendingLifecycleCode. Every other code is queued at once, and RequestSender does
        // the waiting.
        if (this.initDone || (7016 != requestCode && 7017 != requestCode)) {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.requestCode = requestCode;
            if (obj != null) {
                // Parameters travel to the service as the bytes that IOUtil.ObjectToByte returns.
                apiRequest.params = IOUtil.ObjectToByte(obj);
            }
            LogUtils.log("GCInternal", "receive request " + apiRequest.requestCode);
            // The single-game check runs on the caller's thread, so the exception reaches the
            // caller rather than the executor.
            if (this.mGameCenterSettings.isSingleGame && !singleGameCodes.contains(apiRequest.requestCode)) {
                throw new RuntimeException("单机游戏请勿调用登录、支付、退出引导之外的其他接口, requestCode = " + apiRequest.requestCode);
            }
            executor.execute(new RequestSender(this, apiRequest, apiCallback));
            return;
        }
        // resume/pause before init finished: remember it for later
        LogUtils.log("GCInternal", "receive resume or pause before init accomplish, request is " + requestCode);
        this.pendingLifecycleCode = requestCode;
    }

    /**
     * Opens a service screen through ProxyActivity. The work runs on the executor because the init
     * wait inside it can block for up to 5 seconds.
     */
    void doStartPluginActivity(final Context context, final int requestCode, final ApiCallback apiCallback) {
        Runnable startTask = new Runnable() {
            @Override
            public final void run() {
                String targetComponent = GameCenterBase.this.getTargetComponent(requestCode);
                // This is the same init wait as in RequestSender: up to 5 seconds, then a 1010
                // failure through mHandler if initDone is still false.
                if (!GameCenterBase.this.initDone && !GameCenterBase.initExemptCodes.contains(requestCode)) {
                    try {
                        synchronized (GameCenterBase.this.initLock) {
                            if (!GameCenterBase.this.initDone) {
                                GameCenterBase.this.mHandler.postDelayed(GameCenterBase.this.initTimeoutTask, 5000L);
                                GameCenterBase.this.initLock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!GameCenterBase.this.initDone) {
                        String failMsg = "start " + targetComponent + " failed, for init not accomplished.";
                        if (apiCallback != null) {
                            ApiResult apiResult = new ApiResult();
                            apiResult.resultCode = 1010;
                            apiResult.resultMsg = failMsg;
                            Object[] objArr = {apiCallback, apiResult};
                            Message obtainMessage = GameCenterBase.this.mHandler.obtainMessage(1);
                            obtainMessage.obj = objArr;
                            GameCenterBase.this.mHandler.sendMessage(obtainMessage);
                        }
                        LogUtils.log("GCInternal", failMsg);
                        return;
                    }
                }
                Intent intent = new Intent(context, ProxyActivity.class);
                intent.putExtra("PLUGIN_NAME", "oppo_game_service.so");
                intent.putExtra("LAUNCH_COMPONENT", "com.nearme.game.service.ui.activity." + targetComponent);
                if (apiCallback != null) {
                    // The seq is the current time plus the callback's hash; for example, time 5000
                    // and hash 42 give 5042.
                    long seq = System.currentTimeMillis() + apiCallback.hashCode();
                    intent.putExtra("key_seq", seq);
                    intent.putExtra("key_request_code", requestCode);
                    // The reply comes back to replyMessenger carrying this seq, which then calls
                    // and removes the stored callback.
                    intent.putExtra("key_messager", GameCenterBase.this.replyMessenger);
                    if (GameCenterBase.callbacks != null) {
                        GameCenterBase.callbacks.put(seq, apiCallback);
                    }
                }
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        };
        // With a live binder the screen starts at once. Otherwise initSdk installs and binds again
        // before the task is queued.
        if (this.serviceMessenger != null && this.serviceMessenger.getBinder() != null) {
            executor.execute(startTask);
            return;
        }
        if (this.mContext == null) {
            throw new RuntimeException("GameCenterSDK ::init args context is null");
        }
        // bind the service again: the screen opens once it is bound and init anew
        this.initDone = false;
        initSdk(this.mContext, this.mGameCenterSettings);
        executor.execute(startTask);
    }

    /**
     * Synchronized, so an exit reply and a caller's destroy do not interleave. Pending bind-retry
     * and init-timeout tasks are removed first, so neither runs after teardown.
     */
    synchronized void destroy() {
        this.mHandler.removeCallbacks(this.bindRetryTask);
        this.mHandler.removeCallbacks(this.initTimeoutTask);
        // Every callback still waiting for a reply is dropped without being called.
        callbacks.clear();
        if (this.mContext != null) {
            // bound still when the service died or disconnected: release it all the same
            unbindApiService();
            AppUtil.exitSdkPluginProcess(this.mContext);
        }
    }

    void onResume(Activity activity) {
        if (this.gameHomeAct == null) {
            this.gameHomeAct = new WeakReference<>(activity);
        }
        doApiRequest(7016);
    }

    void onPause() {
        doApiRequest(7017);
    }

    final class BinderDeathWatcher implements IBinder.DeathRecipient {
        private long lastDeathTime;

        BinderDeathWatcher() {
        }

        @Override
        public final void binderDied() {
            // Trace: a death at t rebinds and stores t. Deaths at t+600 and then t+1300 are each
            // within 1000 ms of the stored time, so both are skipped while the stored time moves
            // forward.
            long currentTimeMillis = System.currentTimeMillis();
            // ignore deaths reported within a second of the last one
            if (currentTimeMillis - this.lastDeathTime < 1000) {
                this.lastDeathTime = currentTimeMillis;
                return;
            }
            LogUtils.log("GCInternal", "::ChildProcessStatusListener:binderDied");
            // reset before binding again, so that the new connection's messenger stays
            GameCenterBase.this.serviceMessenger = null;
            // The new connection sends 7001 again through onServiceConnected.
            GameCenterBase.this.bindApiService(GameCenterBase.this.mContext);
            this.lastDeathTime = currentTimeMillis;
        }
    }
}
