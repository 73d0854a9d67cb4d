package com.nearme.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cymezo.ddz.nearme.gamecenter.AppActivity;
import com.cymezo.ddz.nearme.gamecenter.TestGame;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.game.sdk.component.proxy.ExitActivity;
import com.nearme.game.sdk.component.proxy.ProxyActivity;
import com.nearme.game.sdk.component.proxy.ProxyApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class GameCenterSDKTest {

    private final List<String> mAnswers = Collections.synchronizedList(new ArrayList<String>());
    private final List<Message> mRequests = Collections.synchronizedList(new ArrayList<Message>());

    private final ApiCallback mCallback = new ApiCallback() {
        @Override
        public void onSuccess(String resultMsg) {
            mAnswers.add("success");
        }

        @Override
        public void onFailure(String resultMsg, int resultCode) {
            mAnswers.add(resultCode + ":" + resultMsg);
        }
    };

    private final GameExitCallback mExit = new GameExitCallback() {
        @Override
        public void exitGame() {
            mAnswers.add("exitGame");
        }
    };

    /** The test's own service: keeps each request for the test to answer. */
    private final IBinder mHeldService = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            mRequests.add(Message.obtain(message));
        }
    }).getBinder();

    private void await(String what, Callable<Boolean> condition) throws Exception {
        TestGame.waitFor(what, condition);
    }

    private Callable<Boolean> answers(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAnswers.size() >= count;
            }
        };
    }

    private Callable<Boolean> requests(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mRequests.size() >= count;
            }
        };
    }

    private Callable<Boolean> initDone() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameCenterSDK.getInstance().initDone;
            }
        };
    }

    private static int requestCode(Message request) {
        return ((ApiRequest) ((Bundle) request.obj).getSerializable("requst")).requestCode;
    }

    private static void answer(Messenger to, long seq, int requestCode, int resultCode) throws RemoteException {
        ApiResult result = new ApiResult();
        result.seq = seq;
        result.requestCode = requestCode;
        result.resultCode = resultCode;
        result.resultMsg = "answer " + resultCode;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        Message reply = Message.obtain();
        reply.obj = bundle;
        to.send(reply);
    }

    private static void answer(Message request, int resultCode) throws RemoteException {
        ApiRequest apiRequest = (ApiRequest) ((Bundle) request.obj).getSerializable("requst");
        answer(request.replyTo, apiRequest.seq, apiRequest.requestCode, resultCode);
    }

    @Test
    public void exitOpensThePluginScreenWhoseAnswerExitsTheGame() throws Exception {
        AppActivity activity = TestGame.start();
        await("init", initDone());
        final Application app = RuntimeEnvironment.getApplication();

        GameCenterSDK.getInstance().onExit(activity, mExit);
        await("the exit screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("com.nearme.game.service.ui.activity.GameExitActivity", screen.getStringExtra("LAUNCH_COMPONENT"));
        assertEquals(GameCenterSDK.REQUEST_CODE_EXIT_GAME, screen.getIntExtra("key_request_code", 0));

        Robolectric.buildActivity(ProxyActivity.class, screen).setup();
        await("exitGame", answers(1));
        assertEquals("exitGame", mAnswers.get(0));
    }

    @Test
    public void exitWithoutTheServiceBindsItAgainThenOpensTheScreen() throws Exception {
        AppActivity activity = TestGame.start();
        await("init", initDone());
        final Application app = RuntimeEnvironment.getApplication();
        GameCenterSDK.getInstance().serviceMessenger = null;

        GameCenterSDK.getInstance().onExit(activity, mExit);
        await("the exit screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        assertEquals(2, shadowOf(app).getBoundServiceConnections().size());
        Robolectric.buildActivity(ProxyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await("exitGame", answers(1));
    }

    @Test
    public void serviceExitResultEndsTheGame() throws Exception {
        AppActivity activity = TestGame.start();
        await("init", initDone());
        Application app = RuntimeEnvironment.getApplication();
        GameCenterSDK sdk = GameCenterSDK.getInstance();
        sdk.mAppExitCallback = mExit;

        answer(sdk.replyMessenger, 0, 7016, 2001);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(Collections.singletonList("exitGame"), mAnswers);
    }

    @Test
    public void lifecycleAndRequestsBeforeInitWaitForIt() throws Exception {
        TestGame.start(mHeldService);
        await("the init request", requests(1));
        Message init = mRequests.get(0);
        assertEquals(7001, requestCode(init));
        GameCenterSDK sdk = GameCenterSDK.getInstance();
        // the game resumed before init: kept, not sent
        assertEquals(7016, sdk.pendingLifecycleCode);

        sdk.doApiRequest(7003, mCallback);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mRequests.size());

        answer(init, 1001);
        await("the held requests", requests(3));
        assertTrue(sdk.initDone);
        assertEquals(Integer.MIN_VALUE, sdk.pendingLifecycleCode);
        int first = requestCode(mRequests.get(1));
        int second = requestCode(mRequests.get(2));
        assertEquals(7003 + 7016, first + second);

        answer(mRequests.get(first == 7003 ? 1 : 2), 1004);
        await("the answer", answers(1));
        assertEquals("1004:answer 1004", mAnswers.get(0));
    }

    @Test
    public void failedInitAnswersTheWaitingRequest1010() throws Exception {
        TestGame.start(mHeldService);
        await("the init request", requests(1));
        GameCenterSDK.getInstance().doApiRequest(7003, mCallback);
        answer(mRequests.get(0), 1004);
        await("the refusal", answers(1));
        assertEquals("1010:failed for init not accomplished.", mAnswers.get(0));
        assertFalse(GameCenterSDK.getInstance().initDone);
    }

    @Test
    public void missingServiceIsBoundAgainThenRefused1010() throws Exception {
        TestGame.start(null);
        GameCenterSDK.getInstance().doApiRequest(7003, mCallback);
        await("the refusal", answers(1));
        assertEquals("1010:failed for service is null.", mAnswers.get(0));
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void deadServiceIsBoundAgain() throws Exception {
        final IBinder service = Robolectric.setupService(ProxyApiService.class).onBind(null);
        final List<IBinder.DeathRecipient> recipients = new ArrayList<IBinder.DeathRecipient>();
        IBinder watched = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
                new Class<?>[]{IBinder.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("linkToDeath")) {
                            recipients.add((IBinder.DeathRecipient) args[0]);
                            return null;
                        }
                        return method.invoke(service, args);
                    }
                });
        TestGame.start(watched);
        await("init", initDone());
        assertEquals(1, recipients.size());

        recipients.get(0).binderDied();
        assertEquals(null, GameCenterSDK.getInstance().serviceMessenger);
        await("the service bound again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recipients.size() == 2 && GameCenterSDK.getInstance().initDone;
            }
        });
    }
}
