/*
 * Minimal contract: report whether playing, and release held resources.
 */
package app.media;

public interface Playable {

    boolean isPlaying();

    void release();
}
