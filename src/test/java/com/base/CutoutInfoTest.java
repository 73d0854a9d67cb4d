package com.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.ViewRootImpl;
import android.view.WindowInsets;

import com.cymezo.ddz.nearme.gamecenter.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewRootImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CutoutInfoTest.ShadowInsetsViewRoot.class)
public class CutoutInfoTest {

    /** The device's side: the insets that the window's root is given. */
    @Implements(value = ViewRootImpl.class, isInAndroidSdk = false)
    public static class ShadowInsetsViewRoot extends ShadowViewRootImpl {
        static WindowInsets sInsets;

        @Implementation
        protected WindowInsets getWindowInsets(boolean forceConstruct) {
            return sInsets;
        }
    }

    @Test
    public void cutoutOfTheRunningActivityAsJson() throws Exception {
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(0, 0, 120, 80), null, null);
        ShadowInsetsViewRoot.sInsets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        TestGame.start();
        assertEquals("{\"top\":0,\"bottom\":80,\"left\":0,\"right\":120,\"height\":120,\"sHeight\":1280,\"sWidth\":720}",
                CutoutInfo.getCutoutInfo());

        // a notch away from the left edge has the same positive height
        cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(300, 0, 420, 80), null, null);
        ShadowInsetsViewRoot.sInsets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        assertEquals("{\"top\":0,\"bottom\":80,\"left\":300,\"right\":420,\"height\":120,\"sHeight\":1280,\"sWidth\":720}",
                CutoutInfo.getCutoutInfo());

        ShadowInsetsViewRoot.sInsets = new WindowInsets.Builder().build();
        assertEquals("", CutoutInfo.getCutoutInfo());
    }
}
