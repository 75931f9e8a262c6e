// Stand-in for GSY's GSYVideoBaseManager: one media slot shared by the views that play through it. It plays no
// media: prepare reports prepared (or an error for an empty URL) on the main looper, and the position is the time
// spent playing (times the speed) since the last seek.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    protected IPlayerManager playerManager;
    private Handler mainHandler;
    private GSYMediaPlayerListener listener;
    private boolean playing;
    private long position, startedAt;
    private float speed = 1;

    protected void init() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    protected IPlayerManager getPlayManager() {
        return PlayerFactory.getPlayManager();
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void prepare(final String url) {
        releaseMediaPlayer();
        final IPlayerManager player = playerManager = getPlayManager();
        mainHandler.post(() -> {
            if (playerManager != player || listener == null) return;
            if (TextUtils.isEmpty(url)) listener.onError(1, 0);
            else listener.onPrepared();
        });
    }

    public void releaseMediaPlayer() {
        playerManager = null;
        playing = false;
        position = 0;
    }

    public void start() {
        if (playerManager != null && !playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long time) {
        position = time;
        startedAt = SystemClock.uptimeMillis();
    }

    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
    }

    /** No media is read, so the length stays unknown: 0, as GSY reports before a player knows it. */
    public long getDuration() {
        return 0;
    }

    public void setSpeed(float speed) {
        if (speed <= 0) return;
        seekTo(getCurrentPosition());
        this.speed = speed;
    }
}
