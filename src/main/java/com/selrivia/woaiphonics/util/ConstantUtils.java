/*
 * Shared constants: a WAIT_TIME of 1000, a test video URL, and fixed Chinese messages shown to
 * users.
 */
package com.selrivia.woaiphonics.util;

public class ConstantUtils {

    public static final int WAIT_TIME = 1000;
    public static final String WAIT_DEV="紧锣密鼓开发着，预计年后上线，敬请期待！";
    public static final String TEST_VIDEO_URL="http://media.example/Attachment/course/01.mp4";
    public static final String INVALID_GRADE="请重新选择年级和学期";
    public static final String THIS_PAGE_NO_AUDIO="本页无录音";
}
