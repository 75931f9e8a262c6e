package com.selrivia.woaiphonics.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.selrivia.woaiphonics.application.DemoApplication;

public class ToastUtils {
    /**
     * If the first attempt throws (for example when called from a thread with no Looper), the toast
     * is shown from the main thread's Looper and the calling thread goes on.
     */
    public static void showShort(String toastContent) {
        try {
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }

    /**
     * Same as showShort, but with LENGTH_LONG. The fallback likewise shows the toast from the main
     * thread's Looper.
     */
    public static void showLong(String toastContent){
        try {
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            });
        }
    }
}
