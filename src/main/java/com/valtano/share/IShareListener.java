/*
 * Callback receiving a share status code and a message string.
 */
package com.valtano.share;

public interface IShareListener {
    void onShare(int code, String msg);
}
