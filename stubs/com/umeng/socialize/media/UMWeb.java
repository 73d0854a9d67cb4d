/*
 * Stand-in for the Umeng share SDK (not served by any registry): a web page.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String mUrl;

    public UMWeb(String url) {
        mUrl = url;
    }
}
