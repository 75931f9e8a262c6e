// Stand-in for ZBLibrary's Log: android.util.Log behind a DEBUG switch.
package zuo.biao.library.util;

public class Log {
    public static boolean DEBUG = true;

    public static void v(String tag, String msg) { if (DEBUG) android.util.Log.v(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { if (DEBUG) android.util.Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { if (DEBUG) android.util.Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { if (DEBUG) android.util.Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { if (DEBUG) android.util.Log.e(tag, String.valueOf(msg)); }
}
