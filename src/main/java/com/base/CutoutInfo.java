package com.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

@TargetApi(23)
public final class CutoutInfo {
    public static native void screenRotation(int rotation);

    public static String getCutoutInfo() {
        String cutoutJson = "";
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Context context = Cocos2dxActivity.getContext();
                Activity activity = ((Cocos2dxActivity)context);
                View decorView = activity.getWindow().getDecorView();
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets == null) {
                    cutoutJson = "";
                } else {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() != 0) {
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Display.Mode mode = display.getMode();
                        int screenHeight = mode.getPhysicalHeight();
                        int screenWidth = mode.getPhysicalWidth();


                        Rect rect = rects.get(0);
                        int top = rect.top;
                        int bottom = rect.bottom;
                        int left = rect.left;
                        int right = rect.right;
                        int height = right - left;
                        cutoutJson += "{" + "\"top\":" + Integer.toString(top) + ",\"bottom\":" + Integer.toString(bottom)+ ",\"left\":" + Integer.toString(left)
                                + ",\"right\":" + Integer.toString(right)+ ",\"height\":" + Integer.toString(height)+ ",\"sHeight\":" + Integer.toString(screenHeight)+ ",\"sWidth\":" + Integer.toString(screenWidth) + "}";
                    } else {
                        cutoutJson = "";
                    }
                }
            }
        }catch (Exception e){}
        return cutoutJson;
    }

    public static void openFullScreenModel(Activity act) {
        int sdkInt = Build.VERSION.SDK_INT;
        Log.d("cocosAppActivity", "openFullScreenModel:AAAAAAAA sdk="+sdkInt);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            act.getWindow().setAttributes(lp);
            int uiOptions = act.getWindow().getDecorView().getSystemUiVisibility();
            int newUiOptions = uiOptions;
            newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            act.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
        }
    }
}
