// Stand-in for GSY's IjkPlayerManager (the default player kind; the stand-in plays no media).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {
}
