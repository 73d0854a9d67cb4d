package com.nearme.game.sdk;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.plugin.framework.LogUtils;

final class InitCallback implements ApiCallback {
    final GameCenterBase base;

    InitCallback(GameCenterBase gameCenterBase) {
        this.base = gameCenterBase;
    }

    @Override
    public final void onSuccess(String resultMsg) {
        LogUtils.log("GCInternal", "init success, release lock.");
        synchronized (this.base.initLock) {
            this.base.initDone = true;
            this.base.initLock.notifyAll();
        }
        this.base.mHandler.removeCallbacks(this.base.initTimeoutTask);
        // a resume or pause that came before init is sent now
        int pendingCode = this.base.pendingLifecycleCode;
        if (pendingCode != Integer.MIN_VALUE) {
            this.base.pendingLifecycleCode = Integer.MIN_VALUE;
            this.base.doApiRequest(pendingCode);
        }
    }

    @Override
    public final void onFailure(String resultMsg, int resultCode) {
        LogUtils.log("GCInternal", "init failed " + resultCode + ":" + resultMsg + ", release lock.");
        synchronized (this.base.initLock) {
            this.base.initLock.notifyAll();
        }
    }
}
