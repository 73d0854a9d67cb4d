/*
 * Stand-in for the Umeng share SDK's WeChat callback screen (not served by any
 * registry): reads WeChat's answer from its intent, hands it to the share in
 * progress and finishes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.ShareAction;

public class WXCallbackActivity extends Activity {

    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareAction.onWeixinResponse(getIntent().getIntExtra(EXTRA_ERR_CODE, -1));
        finish();
    }
}
