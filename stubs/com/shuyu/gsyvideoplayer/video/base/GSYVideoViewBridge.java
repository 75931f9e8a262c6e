// Stand-in for GSY's GSYVideoViewBridge: what a player view asks of its video manager.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public interface GSYVideoViewBridge {
    GSYMediaPlayerListener listener();
    void setListener(GSYMediaPlayerListener listener);
    void prepare(String url);
    void releaseMediaPlayer();
    void start();
    void pause();
    boolean isPlaying();
    void seekTo(long time);
    long getCurrentPosition();
    long getDuration();
    void setSpeed(float speed);
}
