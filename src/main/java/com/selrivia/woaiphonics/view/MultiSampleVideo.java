package com.selrivia.woaiphonics.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import app.widget.VideoManager;

/**
 * A player with its own video manager (app.widget.VideoManager, one per player id) instead of the
 * one the standard players share, so it plays beside them without stopping them. Its full-screen
 * copy plays through the same manager.
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {
    private static final String TAG = "MultiSampleVideo";

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        return VideoManager.getInstance(TAG + (mSmallPlayer != null ? mSmallPlayer : this).getId());
    }
}
