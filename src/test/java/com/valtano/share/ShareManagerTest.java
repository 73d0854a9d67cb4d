package com.valtano.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cymezo.ddz.nearme.gamecenter.TestGame;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareManagerTest.ShadowNativeOnShare.class)
public class ShareManagerTest {

    /** The native game's side: records each result, and whether it came on the GL thread. */
    @Implements(ShareManager.class)
    public static class ShadowNativeOnShare {
        static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected static void nativeOnShare(int code, String msg) {
            boolean onGLThread = "GLThread".equals(Thread.currentThread().getName());
            sCalls.add((onGLThread ? "" : "off the GL thread ") + code + ":" + msg);
        }
    }

    @Before
    public void startGame() throws Exception {
        ShadowNativeOnShare.sCalls.clear();
        TestGame.start();
    }

    private void assertCalls(final String... expected) throws Exception {
        TestGame.waitFor(Arrays.toString(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowNativeOnShare.sCalls.size() >= expected.length;
            }
        });
        assertEquals(Arrays.asList(expected), new ArrayList<String>(ShadowNativeOnShare.sCalls));
        ShadowNativeOnShare.sCalls.clear();
    }

    private Activity answerFromWeixin(Class<? extends Activity> entry, int errCode) {
        Intent answer = new Intent().putExtra(WXCallbackActivity.EXTRA_ERR_CODE, errCode);
        return Robolectric.buildActivity(entry, answer).setup().get();
    }

    @Test
    public void everyShareBringsItsCodesToTheGame() throws Exception {
        ShareManager.setQQZone("qq-id", "qq-key");
        ShareManager.setSinaWeibo("sina-id", "sina-key");

        // the board shares to the first configured platform
        ShareManager.shareText("text", "thumb.png");
        assertCalls("1:QQ", "2:QQ");
        ShareManager.shareUrl("http://game/invite", "title", "desc", "thumb.png");
        assertCalls("1:QQ", "2:QQ");
        ShareManager.shareImage("/sdcard/shot.png", "title", "thumb.png");
        assertCalls("1:QQ", "2:QQ");

        ShareManager.directShareText("SINA", "text", "thumb.png");
        assertCalls("1:SINA", "2:SINA");
        ShareManager.directShareUrl("QZONE", "http://game/invite", "title", "desc", "thumb.png");
        assertCalls("1:QZONE", "2:QZONE");
        ShareManager.directShareImage("SINA", "/sdcard/shot.png", "title", "thumb.png");
        assertCalls("1:SINA", "2:SINA");
    }

    @Test
    public void shareToPlatformWithoutKeysFails() throws Exception {
        ShareManager.directShareText("QQ", "text", "thumb.png");
        assertCalls("1:QQ", "3:QQ is not configured");
    }

    @Test
    public void weixinEntryCompletesThePendingShare() throws Exception {
        ShareManager.setWeixin("wx-id", "wx-key");

        ShareManager.shareUrl("http://game/invite", "title", "desc", "thumb.png");
        assertCalls("1:WEIXIN");
        Activity entry = answerFromWeixin(com.cymezo.ddz.nearme.gamecenter.wxapi.WXEntryActivity.class, 0);
        assertCalls("2:WEIXIN");
        assertTrue(entry.isFinishing());

        ShareManager.directShareImage("WEIXIN_CIRCLE", "/sdcard/shot.png", "title", "thumb.png");
        assertCalls("1:WEIXIN_CIRCLE");
        answerFromWeixin(com.cymezo.ddz.nearme.gamecenter.wxapi.WXEntryActivity.class, -2);
        assertCalls("4:WEIXIN_CIRCLE");
    }

    @Test
    public void everyChannelsWeixinEntryAnswersTheShare() throws Exception {
        ShareManager.setWeixin("wx-id", "wx-key");
        List<Class<? extends Activity>> entries = Arrays.<Class<? extends Activity>>asList(
                com.cymezo.ddz.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.baidu.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.coolpad.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.dy.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.huawei.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.manba.tyy.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.mi.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.nubia.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.uc.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.vivo.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.wdj.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.wogame.wxapi.WXEntryActivity.class,
                com.cymezo.ddz.youyi.wxapi.WXEntryActivity.class);
        for (Class<? extends Activity> entry : entries) {
            ShareManager.directShareText("WEIXIN", "text", "thumb.png");
            answerFromWeixin(entry, -1);
            assertCalls("1:WEIXIN", "3:weixin errCode -1");
        }
    }
}
