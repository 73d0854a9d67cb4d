/*
 * Plain stand-in for the OPPO game-center plugin screen (not rebuilt): answers
 * through key_messager with key_seq and key_request_code, code 1001, and finishes.
 */
package com.nearme.game.sdk.component.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.nearme.game.sdk.common.model.ApiResult;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Messenger messenger = getIntent().getParcelableExtra("key_messager");
        if (messenger != null) {
            ApiResult result = new ApiResult();
            result.seq = getIntent().getLongExtra("key_seq", 0);
            result.requestCode = getIntent().getIntExtra("key_request_code", 0);
            result.resultCode = 1001;
            result.resultMsg = getIntent().getStringExtra("LAUNCH_COMPONENT");
            Bundle bundle = new Bundle();
            bundle.putSerializable("result", result);
            Message reply = Message.obtain();
            reply.obj = bundle;
            try {
                messenger.send(reply);
            } catch (RemoteException e) {
                Log.e("ProxyActivity", "reply failed", e);
            }
        }
        finish();
    }
}
