/*
 * Third-party contract for sharing text, a URL or an image, each reporting to an IShareListener;
 * it also declares four status constants, numbered 1 to 4.
 */
package com.valtano.share;

import com.valtano.IThirdParty;

public interface IShare extends IThirdParty {

    public static final int START_CODE = 1;
    public static final int RESULT_CODE = 2;
    public static final int ERROR_CODE = 3;
    public static final int CANCEL_CODE = 4;

    void shareText(String text, String thumb, IShareListener listener);
    void shareUrl(String url, String title, String desc, String thumb, IShareListener listener);
    void shareImage(String path, String title, String thumb, IShareListener listener);
}
