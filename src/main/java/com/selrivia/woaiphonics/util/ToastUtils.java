package com.selrivia.woaiphonics.util;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.selrivia.woaiphonics.application.DemoApplication;

public class ToastUtils {
    /**
     * If the first attempt throws (for example when called from a thread with no Looper), a Looper
     * is prepared on this thread and the toast is shown from it.
     */
    public static void showShort(String toastContent) {
        try {
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Looper.prepare();
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // loop() does not return until this thread's Looper quits, so the calling thread stays
            // here.
            Looper.loop();
        }
    }

    /**
     * Same as showShort, but with LENGTH_LONG. The fallback likewise keeps the calling thread
     * inside Looper.loop().
     */
    public static void showLong(String toastContent){
        try {
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            Looper.prepare();
            Toast toast = Toast.makeText(DemoApplication.getInstance(), toastContent, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Looper.loop();
        }
    }
}
