// Stand-in for GSY's IPlayerManager: the kind of media player a video manager uses (the stand-in plays no media).
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
}
