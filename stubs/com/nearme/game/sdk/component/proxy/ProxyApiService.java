/*
 * Plain stand-in for the OPPO game-center service (a sign-in and payment service,
 * not rebuilt): its Messenger answers each request to replyTo with a result of
 * the same seq and request code, code 1001 (success).
 */
package com.nearme.game.sdk.component.proxy;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;

public class ProxyApiService extends Service {

    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            ApiRequest request = (ApiRequest) ((Bundle) message.obj).getSerializable("requst");
            reply(message.replyTo, request.seq, request.requestCode, "success");
        }
    });

    /** sends a success result of the request's seq and code to the game's messenger */
    static void reply(Messenger to, long seq, int requestCode, String resultMsg) {
        ApiResult result = new ApiResult();
        result.seq = seq;
        result.requestCode = requestCode;
        result.resultCode = 1001;
        result.resultMsg = resultMsg;
        Bundle bundle = new Bundle();
        bundle.putSerializable("result", result);
        Message reply = Message.obtain();
        reply.obj = bundle;
        try {
            to.send(reply);
        } catch (RemoteException e) {
            Log.e("ProxyApiService", "reply failed", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
