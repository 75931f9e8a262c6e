/*
 * Contract for a media player wrapper: callers load an item by position, control and seek
 * playback, then release it.
 */
package com.selrivia.woaiphonics.media;

public interface PlayerAdapter {

    void loadMedia(int position);

    boolean isPlaying();

    void release();

    void reset();

    void play();

    void pause();

    void initializeProgressCallback();

    void stop();

    void seekTo(int position);
}
