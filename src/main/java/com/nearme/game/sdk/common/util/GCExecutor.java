package com.nearme.game.sdk.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GCExecutor {

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
