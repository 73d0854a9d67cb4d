/*
 * Third-party contract that takes an app id and key for each of three social platforms, and shares
 * text, URLs or images to a named platform while reporting to an IShareListener.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

public interface IShareUmeng extends IThirdParty {

    void setWeixin(String appid, String appkey);

    void setQQZone(String appid, String appkey);

    void setSinaWeibo(String appid, String appkey);

    void directShareText(String platform, String text, String thumb, IShareListener listener);
    void directShareUrl(String platform, String url, String title, String desc, String thumb, IShareListener listener);
    void directShareImage(String platform, String path, String title, String thumb, IShareListener listener);
}
