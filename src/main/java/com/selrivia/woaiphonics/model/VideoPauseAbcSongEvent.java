package com.selrivia.woaiphonics.model;

/**
 * 说明：播放 abc时暂停视频
 */
public class VideoPauseAbcSongEvent {
}
