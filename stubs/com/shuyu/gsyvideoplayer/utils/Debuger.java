// Stand-in for GSY's Debuger: log helpers.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }

    public static void printfWarning(String log) {
        Log.w("GSYVideoPlayer", log);
    }
}
