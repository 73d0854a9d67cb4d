/*
 * Bridges share requests to whichever registered third-party modules support sharing, and routes
 * their results back to native code. Every public entry point posts a task to the Cocos2dx
 * activity's UI thread. That task walks the SparseArray from ThirdPartyManager.getAllThirdPartys()
 * and calls each module implementing IShare (generic sharing) or IShareUmeng (platform-specific
 * sharing and app-key setup). Share results arrive through a fresh IShareListener per module,
 * which re-posts them to the GL thread before calling nativeOnShare. The set* methods only forward
 * configuration and report nothing back.
 */
package com.valtano.share;

import android.util.Log;
import android.util.SparseArray;

import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Has only static members and holds no state of its own, so every call reads the current set of
 * third parties afresh.
 */
public final class ShareManager {

    /**
     * Log tag for the error lines written by each catch block.
     */
    private final static String TAG = ShareManager.class.getSimpleName();

    /**
     * Returns as soon as the task is posted; the share itself, and any result, happen later. text
     * and thumb are passed on unchanged, so null values reach the IShare implementations as null.
     */
    public static void shareText(final String text, final String thumb) {

        // Under Activity.runOnUiThread, the task runs at once if the caller is already on the UI
        // thread and is queued otherwise. Either way, calls made in order from one thread run in
        // that order, so a set* call made first is applied before a later share.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Indexes by position with valueAt, so modules are visited in ascending key
                    // order; an empty array means the loop does nothing and native code never
                    // hears back.
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        // Modules that implement only IShareUmeng are skipped here. If two modules
                        // implement IShare, both start a share, and native code can receive two
                        // independent streams of results.
                        if (thirdPart instanceof IShare) {
                            IShare share = (IShare) thirdPart;
                            // A new listener is made for each module. Each onShare call is
                            // forwarded whatever its code, as many times as the module calls it.
                            share.shareText(text, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    // The module may invoke the listener on any thread; re-posting
                                    // to the GL thread means nativeOnShare always runs there. code
                                    // and msg are final parameters so the Runnable can capture
                                    // them.
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    // Logs only the exception's toString, without a stack trace. A throw from one
                    // module ends the loop, so modules after it are not called and nothing is
                    // reported to native code for the failed call. Exceptions raised later, inside
                    // listeners or GL tasks, are not caught here.
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Same dispatch as shareText, but passes url, title, desc and thumb to IShare.shareUrl.
     */
    public static void shareUrl(final String url, final String title, final String desc, final String thumb) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShare) {
                            IShare share = (IShare) thirdPart;
                            share.shareUrl(url, title, desc, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Same dispatch as shareText, passing the image path, title and thumb to IShare.shareImage.
     */
    public static void shareImage(final String path, final String title, final String thumb) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShare) {
                            IShare share = (IShare) thirdPart;
                            share.shareImage(path, title, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Targets IShareUmeng modules instead of IShare modules. platform is passed through as given,
     * with no check here, and results return through the same GL-thread path to nativeOnShare.
     */
    public static void directShareText(final String platform, final String text, final String thumb) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        // A module implementing both IShare and IShareUmeng is reached by both
                        // shareText and directShareText, through different methods.
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            share.directShareText(platform, text, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Direct-share counterpart of shareUrl, forwarding platform plus url, title, desc and thumb to
     * every IShareUmeng module.
     */
    public static void directShareUrl(final String platform, final String url, final String title, final String desc, final String thumb) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            share.directShareUrl(platform, url, title, desc, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Direct-share counterpart of shareImage, forwarding platform, path, title and thumb to every
     * IShareUmeng module.
     */
    public static void directShareImage(final String platform, final String path, final String title, final String thumb) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            share.directShareImage(platform, path, title, thumb, new IShareListener() {
                                @Override
                                public void onShare(final int code, final String msg) {
                                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            nativeOnShare(code, msg);
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Pushes appid and appkey to every IShareUmeng module on the UI thread. No listener is
     * involved, so native code gets no confirmation, and a module not registered at this moment
     * never receives these values.
     */
    public static void setWeixin(final String appid, final String appkey) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            // Each matching module receives the same appid and appkey pair.
                            share.setWeixin(appid, appkey);
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Same fan-out as setWeixin, calling setQQZone with the given appid and appkey.
     */
    public static void setQQZone(final String appid, final String appkey) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            share.setQQZone(appid, appkey);
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Same fan-out as setWeixin, calling setSinaWeibo on each IShareUmeng module.
     */
    public static void setSinaWeibo(final String appid, final String appkey) {

        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    SparseArray<IThirdParty> mThirdPartys = ThirdPartyManager.getAllThirdPartys();
                    for (int i = 0; i < mThirdPartys.size(); i++) {
                        IThirdParty thirdPart = mThirdPartys.valueAt(i);
                        if (thirdPart instanceof IShareUmeng) {
                            IShareUmeng share = (IShareUmeng) thirdPart;
                            share.setSinaWeibo(appid, appkey);
                        }
                    }
                }
                catch (Exception e) {
                    Log.e(TAG, String.valueOf(e));
                }
            }
        });
    }

    /**
     * Implemented on the native side and called only from the GL-thread tasks posted by the share
     * listeners above. If it is not linked, the resulting UnsatisfiedLinkError is thrown on the GL
     * thread, outside every try block in this class.
     */
    private static native void nativeOnShare(int code, String msg);
}
