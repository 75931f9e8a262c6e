// Stand-in for GSY's OrientationUtils: turns the activity with the device (while enabled) or on the full-screen click.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;

    /**
     * The player argument is ignored in this stub, unlike GSY's OrientationUtils, which keeps it
     * to update that player's full-screen button when it turns.
     */
    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int r) {
                if (r == ORIENTATION_UNKNOWN) return;
                if (r > 240 && r < 300) turn(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else if (r > 60 && r < 120) turn(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else if (r < 30 || r > 330) turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        };
        listener.enable();
    }

    private void turn(int orientation) {
        if (activity.getRequestedOrientation() != orientation) activity.setRequestedOrientation(orientation);
    }

    public void setEnable(boolean enable) {
        if (enable) listener.enable();
        else listener.disable();
    }

    public void resolveByClick() {
        boolean portrait = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        turn(portrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void backToProtVideo() {
        turn(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        listener.disable();
    }
}
