// Stand-in for ZBLibrary's CommonUtil: the activity start, toast and WeChat-installed helpers its callers use.
package zuo.biao.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CommonUtil {
    public static void toActivity(Activity context, Intent intent) {
        if (context == null || intent == null) return;
        context.startActivity(intent);
    }

    public static void showShortToast(Context context, int stringResId) {
        if (context != null) Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show();
    }

    /** Whether the WeChat app (package com.tencent.mm) is installed. */
    public static boolean isWechatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
