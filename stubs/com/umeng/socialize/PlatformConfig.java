/*
 * Stand-in for the Umeng share SDK (not served by any registry): keeps the keys
 * of each platform; a platform without keys can't be shared to.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {

    private static final Map<SHARE_MEDIA, String[]> sKeys = new EnumMap<SHARE_MEDIA, String[]>(SHARE_MEDIA.class);

    public static void setWeixin(String appid, String appkey) {
        configure(appid, appkey, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void setQQZone(String appid, String appkey) {
        configure(appid, appkey, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public static void setSinaWeibo(String appid, String appkey) {
        configure(appid, appkey, SHARE_MEDIA.SINA);
    }

    static synchronized boolean isConfigured(SHARE_MEDIA platform) {
        return sKeys.containsKey(platform);
    }

    private static synchronized void configure(String appid, String appkey, SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            sKeys.put(platform, new String[]{appid, appkey});
        }
    }
}
