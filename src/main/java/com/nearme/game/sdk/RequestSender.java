/*
 * Sends one ApiRequest to the bound service from an executor thread, blocking first for the
 * connection and then, if needed, for initialisation. It waits on the base's bindLock with
 * bindRetryTask armed, then, unless the code is init-exempt, on initLock with initTimeoutTask
 * armed. Those tasks wake the waits when time runs out. Every failure path reports result code
 * 1010 through the base's main-thread handler instead of calling the callback from this thread.
 */
package com.nearme.game.sdk;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.ApiRequest;
import com.nearme.game.sdk.common.model.ApiResult;
import com.nearme.plugin.framework.LogUtils;

final class RequestSender implements Runnable {
    final GameCenterBase base;
    final ApiCallback callback;
    final ApiRequest request;

    RequestSender(GameCenterBase gameCenterBase, ApiRequest apiRequest, ApiCallback apiCallback) {
        this.base = gameCenterBase;
        this.request = apiRequest;
        this.callback = apiCallback;
    }

    @Override
    public final void run() {
        // Cleared on each failure path, so only a message actually handed to the service is logged
        // as finished.
        boolean sent = true;
        LogUtils.log("GCInternal", "begin send request " + this.request.requestCode);
        // wait for the service connection, retrying the bind if needed
        if (this.base.serviceMessenger == null) {
            try {
                synchronized (this.base.bindLock) {
                    // Checked again under the lock, so a connection made after the first check is
                    // not waited for. onServiceConnected notifies under the same lock, so its
                    // wakeup cannot be missed.
                    if (this.base.serviceMessenger == null) {
                        this.base.mHandler.postDelayed(this.base.bindRetryTask, 1000L);
                        // Wakes when the service connects, or when bindRetryTask gives up after
                        // its one retry, about 2 seconds later.
                        this.base.bindLock.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (this.base.serviceMessenger != null) {
            // Exempt codes such as 7001 skip this wait, since they are sent while initDone is
            // still false.
            if (!this.base.initDone && !GameCenterBase.initExemptCodes.contains(this.request.requestCode)) {
                try {
                    synchronized (this.base.initLock) {
                        if (!this.base.initDone) {
                            this.base.mHandler.postDelayed(this.base.initTimeoutTask, 5000L);
                            // initTimeoutTask wakes this after 5 seconds unless it is notified
                            // sooner. initDone is read again afterwards because waking does not by
                            // itself mean init finished.
                            this.base.initLock.wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!this.base.initDone) {
                    LogUtils.log("GCInternal", "failed send request " + this.request.requestCode + " for init not accomplished.");
                    if (this.callback != null) {
                        ApiResult result = new ApiResult();
                        result.resultCode = 1010;
                        result.resultMsg = "failed for init not accomplished.";
                        Object[] args = {this.callback, result};
                        Message callbackMessage = this.base.mHandler.obtainMessage(1);
                        callbackMessage.obj = args;
                        this.base.mHandler.sendMessage(callbackMessage);
                    }
                    return;
                }
            }
            if (this.callback != null) {
                // The callback is stored before sending, so a reply that reaches the main thread
                // right after send finds it.
                this.request.seq = System.currentTimeMillis() + this.callback.hashCode();
                GameCenterBase.callbacks.put(this.request.seq, this.callback);
            }
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putSerializable("requst", this.request);
            message.obj = bundle;
            // replyTo tells the service where to send the ApiResult that replyMessenger then
            // matches by seq.
            message.replyTo = this.base.replyMessenger;
            try {
                this.base.serviceMessenger.send(message);
            } catch (RemoteException e) {
                LogUtils.log("GCInternal", "send PRC request error:" + e.getMessage());
                if (this.callback != null) {
                    ApiResult result = new ApiResult();
                    result.resultCode = 1010;
                    result.resultMsg = "failed for RemoteException.";
                    Object[] args = {this.callback, result};
                    Message callbackMessage = this.base.mHandler.obtainMessage(1);
                    callbackMessage.obj = args;
                    this.base.mHandler.sendMessage(callbackMessage);
                    // The stored entry is removed, since this request never reached the service.
                    GameCenterBase.callbacks.remove(this.request.seq);
                }
                try {
                    // The binding is released after a failed send. serviceMessenger is cleared
                    // here only when unbinding itself throws.
                    this.base.unbindApiService();
                    sent = false;
                } catch (Exception e1) {
                    this.base.serviceMessenger = null;
                    sent = false;
                }
            }
        } else {
            LogUtils.log("GCInternal", "failed send request " + this.request.requestCode + " for service is null.");
            if (this.callback != null) {
                ApiResult result = new ApiResult();
                result.resultCode = 1010;
                result.resultMsg = "failed for service is null.";
                Object[] args = {this.callback, result};
                Message callbackMessage = this.base.mHandler.obtainMessage(1);
                callbackMessage.obj = args;
                this.base.mHandler.sendMessage(callbackMessage);
            }
            sent = false;
        }
        if (sent) {
            LogUtils.log("GCInternal", "finish send request " + this.request.requestCode);
        }
    }
}
