package com.valtano.share;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class ShareUmeng implements IShare, IShareUmeng {

    private final static String TAG = ShareUmeng.class.getSimpleName();

    private final static SHARE_MEDIA[] BOARD_PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
    };

    private Activity mActivity;

    public ShareUmeng(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void setWeixin(String appid, String appkey) {
        PlatformConfig.setWeixin(appid, appkey);
    }

    @Override
    public void setQQZone(String appid, String appkey) {
        PlatformConfig.setQQZone(appid, appkey);
    }

    @Override
    public void setSinaWeibo(String appid, String appkey) {
        PlatformConfig.setSinaWeibo(appid, appkey);
    }

    @Override
    public void shareText(String text, String thumb, IShareListener listener) {
        textAction(text, listener).setDisplayList(BOARD_PLATFORMS).open();
    }

    @Override
    public void shareUrl(String url, String title, String desc, String thumb, IShareListener listener) {
        urlAction(url, title, desc, thumb, listener).setDisplayList(BOARD_PLATFORMS).open();
    }

    @Override
    public void shareImage(String path, String title, String thumb, IShareListener listener) {
        imageAction(path, title, thumb, listener).setDisplayList(BOARD_PLATFORMS).open();
    }

    @Override
    public void directShareText(String platform, String text, String thumb, IShareListener listener) {
        textAction(text, listener).setPlatform(SHARE_MEDIA.valueOf(platform)).share();
    }

    @Override
    public void directShareUrl(String platform, String url, String title, String desc, String thumb, IShareListener listener) {
        urlAction(url, title, desc, thumb, listener).setPlatform(SHARE_MEDIA.valueOf(platform)).share();
    }

    @Override
    public void directShareImage(String platform, String path, String title, String thumb, IShareListener listener) {
        imageAction(path, title, thumb, listener).setPlatform(SHARE_MEDIA.valueOf(platform)).share();
    }

    private ShareAction textAction(String text, IShareListener listener) {
        return action(listener).withText(text);
    }

    private ShareAction urlAction(String url, String title, String desc, String thumb, IShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        web.setThumb(new UMImage(mActivity, thumb));
        return action(listener).withMedia(web);
    }

    private ShareAction imageAction(String path, String title, String thumb, IShareListener listener) {
        UMImage image = new UMImage(mActivity, new File(path));
        image.setTitle(title);
        image.setThumb(new UMImage(mActivity, thumb));
        return action(listener).withMedia(image);
    }

    private ShareAction action(IShareListener listener) {
        return new ShareAction(mActivity).setCallback(new ShareCallback(listener));
    }

    private static class ShareCallback implements UMShareListener {
        private IShareListener mListener;

        ShareCallback(IShareListener listener) {
            mListener = listener;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            mListener.onShare(START_CODE, platform.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            mListener.onShare(RESULT_CODE, platform.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e(TAG, "share to " + platform + " failed: " + t.getMessage());
            mListener.onShare(ERROR_CODE, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mListener.onShare(CANCEL_CODE, platform.toString());
        }
    }
}
