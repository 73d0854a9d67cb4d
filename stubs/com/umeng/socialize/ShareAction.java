/*
 * Stand-in for the Umeng share SDK (not served by any registry). No platform app
 * is reached: a share to a platform without keys answers start then error; to a
 * configured platform start then result, except that a WeChat share waits for
 * WeChat's answer through the app's wxapi.WXEntryActivity (WXCallbackActivity).
 * The board (open) shares to the first configured platform of its list.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private static ShareAction sPendingWeixin = null;

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private SHARE_MEDIA[] mDisplayList;
    private String mText;
    private BaseMediaObject mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        mDisplayList = platforms;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public void open() {
        mPlatform = mDisplayList[0];
        for (SHARE_MEDIA platform : mDisplayList) {
            if (PlatformConfig.isConfigured(platform)) {
                mPlatform = platform;
                break;
            }
        }
        share();
    }

    public void share() {
        mListener.onStart(mPlatform);
        if (!PlatformConfig.isConfigured(mPlatform)) {
            mListener.onError(mPlatform, new Throwable(mPlatform + " is not configured"));
        } else if (mPlatform.isWeixin()) {
            synchronized (ShareAction.class) {
                sPendingWeixin = this;
            }
        } else {
            mListener.onResult(mPlatform);
        }
    }

    /** WeChat's answer to the pending share: 0 sent, -2 cancelled, else failed. */
    public static void onWeixinResponse(int errCode) {
        ShareAction pending;
        synchronized (ShareAction.class) {
            pending = sPendingWeixin;
            sPendingWeixin = null;
        }
        if (pending == null) {
            return;
        }
        if (errCode == 0) {
            pending.mListener.onResult(pending.mPlatform);
        } else if (errCode == -2) {
            pending.mListener.onCancel(pending.mPlatform);
        } else {
            pending.mListener.onError(pending.mPlatform, new Throwable("weixin errCode " + errCode));
        }
    }
}
