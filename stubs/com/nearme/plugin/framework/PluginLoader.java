/*
 * Plain stand-in for the OPPO game-center plugin framework (not served by any
 * registry): there is no plugin to unpack, so the game service counts as installed.
 */
package com.nearme.plugin.framework;

import android.content.Context;

public class PluginLoader {

    public static final int INSTALL_STATUS_FAILED = -1;
    public static final int INSTALL_STATUS_INSTALLED = 0;
    public static final int INSTALL_STATUS_REINSTALL = 1;

    public static int installPlugin(Context context, String pluginName, String assetName) {
        return INSTALL_STATUS_INSTALLED;
    }
}
