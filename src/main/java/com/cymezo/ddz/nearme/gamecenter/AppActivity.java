package com.cymezo.ddz.nearme.gamecenter;

import android.os.Bundle;

import com.base.CutoutInfo;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.common.model.biz.GameCenterSettings;
import com.valtano.ThirdPartyManager;
import com.valtano.share.ShareUmeng;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CutoutInfo.openFullScreenModel(this);

        ThirdPartyManager.registerThirdParty(new ShareUmeng(this));

        GameCenterSettings settings = new GameCenterSettings();
        settings.isSingleGame = false;
        settings.isDebugModel = BuildConfig.DEBUG;
        GameCenterSDK.init(settings, this);
    }
}
