// Stand-in for GSY's ExoPlayer manager (tv.danmaku.ijk.media.exo2.Exo2PlayerManager); the stand-in plays no media.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
}
