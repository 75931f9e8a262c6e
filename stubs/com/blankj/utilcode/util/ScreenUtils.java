// Stand-in for blankj utilcode's ScreenUtils: the real screen size in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {
    private static Point size() {
        Point p = new Point();
        ((WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(p);
        return p;
    }
    public static int getScreenWidth() { return size().x; }
    public static int getScreenHeight() { return size().y; }
}
