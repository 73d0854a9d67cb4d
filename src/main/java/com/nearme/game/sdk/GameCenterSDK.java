package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.nearme.plugin.framework.LogUtils;

public class GameCenterSDK extends GameCenterBase {
    // one of the single game's codes: a single game may show the exit guide
    static final int REQUEST_CODE_EXIT_GAME = 7022;

    private static GameCenterSDK sInstance = null;

    private GameCenterSDK(Context context, GameCenterSettings gameCenterSettings) {
        super(context, gameCenterSettings);
    }

    public static synchronized void init(GameCenterSettings gameCenterSettings, Context context) {
        if (sInstance == null) {
            sInstance = new GameCenterSDK(context, gameCenterSettings);
        }
    }

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    @Override
    protected String getTargetComponent(int requestCode) {
        if (requestCode == REQUEST_CODE_EXIT_GAME) {
            return "GameExitActivity";
        }
        return null;
    }

    public void onExit(Activity activity, final GameExitCallback gameExitCallback) {
        this.mAppExitCallback = gameExitCallback;
        doStartPluginActivity(activity, REQUEST_CODE_EXIT_GAME, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                gameExitCallback.exitGame();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
                LogUtils.log("GCInternal", "exit failed " + resultCode + ":" + resultMsg);
            }
        });
    }
}
