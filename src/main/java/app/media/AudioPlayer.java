package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.selrivia.woaiphonics.media.PlayerAdapter;

/**
 * Plays a raw sound resource over android.media.MediaPlayer. mediaPlayer stays null until
 * loadMedia. Until then isPlaying() reports false and the other calls do nothing.
 */
public final class AudioPlayer implements Playable, PlayerAdapter {
    public PlayerLogger logger;
    public MediaPlayer mediaPlayer;
    private final Context context;
    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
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

    /** Loads the raw resource with id resId, ready to play. */
    @Override
    public void loadMedia(int resId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> log("playback completed"));
        }
        try (AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId)) {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fd);
            mediaPlayer.prepare();
        } catch (Exception e) {
            log("loadMedia(" + resId + "): " + e);
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void play() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void initializeProgressCallback() {
        if (mediaPlayer != null) {
            log("duration " + mediaPlayer.getDuration() + " ms");
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }
}
