/*
 * Plain stand-in for the OPPO game-center plugin screen (not rebuilt): answers
 * through key_messager with key_seq and key_request_code, code 1001, and finishes.
 */
package com.nearme.game.sdk.component.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Messenger;

public class ProxyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Messenger messenger = getIntent().getParcelableExtra("key_messager");
        if (messenger != null) {
            ProxyApiService.reply(messenger, getIntent().getLongExtra("key_seq", 0),
                    getIntent().getIntExtra("key_request_code", 0), getIntent().getStringExtra("LAUNCH_COMPONENT"));
        }
        finish();
    }
}
