/*
 * Keeps one GSY video manager per string key, each playing through an IjkPlayer engine, so several
 * players can exist side by side. getInstance creates and caches a manager on first use of a key;
 * completeAndRelease fires the key's completion listener, if any, and releases its media player.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;

import java.util.HashMap;
import java.util.Map;

public class VideoManager extends GSYVideoBaseManager {

    public static Map<String, VideoManager> players = new HashMap<>();

    public VideoManager() {
        init();
    }

    /**
     * Synchronized so concurrent first calls with one key cannot create two managers; null or
     * empty keys throw IllegalStateException.
     */
    public static synchronized VideoManager getInstance(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalStateException("key not be empty");
        }

        VideoManager mVideoManager = players.get(key);
        if (mVideoManager == null) {
            mVideoManager = new VideoManager();
            players.put(key, mVideoManager);
        }
        return mVideoManager;
    }

    @Override public IPlayerManager getPlayManager() {
        return new IjkPlayerManager();
    }

    public static boolean checkContentView(Context context, String key) {
        ViewGroup vp = (ViewGroup) (CommonUtil.scanForActivity(context)).findViewById(android.R.id.content);

        return false;
    }

    /**
     * The entry stays in players afterwards, so the same key later returns this manager again.
     */
    public static void completeAndRelease(String key) {
        if (VideoManager.getInstance(key).listener() != null) {
            VideoManager.getInstance(key).listener().onCompletion();
        }
        VideoManager.getInstance(key).releaseMediaPlayer();
    }
}
