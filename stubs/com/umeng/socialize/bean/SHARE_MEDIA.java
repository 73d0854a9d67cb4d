/*
 * Stand-in for the Umeng share SDK (not served by any registry): the platforms
 * that ShareUmeng shares to, by the names the game gives.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA;

    public boolean isWeixin() {
        return this == WEIXIN || this == WEIXIN_CIRCLE;
    }
}
