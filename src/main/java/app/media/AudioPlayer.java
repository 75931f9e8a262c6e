package app.media;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * mediaPlayer stays null until something assigns it. Until then isPlaying() reports false and
 * release() does nothing.
 */
public final class AudioPlayer implements Playable {
    public PlayerLogger logger;
    public MediaPlayer mediaPlayer;
    public AudioPlayer(Context context) {
        context.getApplicationContext();
    }

    public void setLogger(PlayerLogger logger) {
        this.logger = logger;
    }

    public final void log(String msg) {
        if (logger != null) {
            logger.log(msg);
        }
    }
    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }



    @Override
    public void release() {
        // Clearing the field after release makes repeated calls harmless.
        if (mediaPlayer != null) {
            log("release() and mMediaPlayer = null");
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
