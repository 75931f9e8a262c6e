// Stand-in for GSY's GSYMediaPlayerListener: how a video manager reports to the view that plays through it.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();
    void onAutoCompletion();
    /** Another view took the manager over, or the media was released. */
    void onCompletion();
    void onError(int what, int extra);
}
