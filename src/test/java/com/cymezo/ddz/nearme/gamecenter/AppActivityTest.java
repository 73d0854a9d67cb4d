package com.cymezo.ddz.nearme.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.valtano.ThirdPartyManager;
import com.valtano.share.ShareUmeng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startGoesFullScreenRegistersShareAndInitsGameCenter() throws Exception {
        AppActivity activity = TestGame.start();

        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);

        assertEquals(1, ThirdPartyManager.getAllThirdPartys().size());
        assertTrue(ThirdPartyManager.getAllThirdPartys().valueAt(0) instanceof ShareUmeng);

        TestGame.waitFor("the init request answered", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return TestGame.initDone();
            }
        });
    }
}
