/*
 * Shared keys and fixed values used across the app. Most strings are keys for values the inline
 * notes say are recorded: the protocol dialog flag, progress values, audio speed and looping, the
 * chosen section and the alarm time. It also holds the membership status values and
 * REQUEST_SUCCESS for checking response codes.
 */
package com.selrivia.woaiphonics.util;

public class Constant {
	

    /**
     * This is a boxed Integer, and 200 lies outside the Integer cache range of -128 to 127.
     * Comparing it with == against another Integer compares references and can be false for equal
     * values, so use equals or compare with a primitive int.
     */
    public static final Integer REQUEST_SUCCESS = 200;

    public static final String SHOW_PROTOCOL_DIALOG = "SHOW_PROTOCOL_DIALOG";  //是否已展示过协议弹窗

    public static final String SP_TIME_CUR_DURATION = "SP_TIME_CUR_DURATION";  //记录进度条当前值
    public static final String SP_TIME_CUR_MS = "SP_TIME_CUR_MS";     //记录进度条总时长
    public static final String PREPAY_ID = "PREPAY_ID";
    /**
     * These two are status values to compare against, not storage keys.
     */
    public static final String MEMBER_STATUS_VALID = "VALID";
    public static final String MEMBER_STATUS_INVALID = "INVALID";

    /**
     * Each key's text matches its constant name; changing the text leaves anything already saved
     * under the old text unreachable through the new key.
     */
    public static final String SP_ALARM_TIME_SRT = "SP_ALARM_TIME_SRT";

    public static final String LITERACY_TABLE_PINYIN_STATUS = "LITERACY_TABLE_PINYIN_STATUS";

    public static final String CHOSED_SECTION = "CHOSED_SECTION";     //已选择册次

    public static final String SP_AUDIO_CHANGED = "SP_AUDIO_CHANGED";//记录音频加速设置 是否改变
    public static final String SP_AUDIO_SPEED = "SP_AUDIO_SPEED";  //记录音频加速值
    public static final String SP_AUDIO_ISLOOPING = "SP_AUDIO_ISLOOPING";    //记录是否设置为循环播放

    public static final String SHOW_PINYIN_HINT_DIALOG = "SHOW_PINYIN_HINT_DIALOG";     //拼音识字界面声母点击 提示弹窗


    public static final String ALL_PAGES = "ALL_PAGES";
    public static final String ALL_MENUS = "ALL_MENUS";



    public static final String APP_OFFICIAL_WEBSITE = "https://code.example/ZBLibrary"; //官网
    public static final String APP_DEVELOPER_WEBSITE = "https://code.example/";  //开发者首页

    public static final String APP_DOWNLOAD_WEBSITE = "http://files.example/files/ZBLibraryDemoApp.apk";  //下载
    public static final String APP_OFFICIAL_BLOG = "http://blog.example/u/0000000";   //官方博客
    public static final String APP_OFFICIAL_EMAIL = "contact@mail.example";   //官方邮箱
    public static final String APP_OFFICIAL_WEIBO = "weibo.example/0000000000";

    public static final String UPDATE_LOG_WEBSITE = "code.example/Android-ZBLibrary/commits/master";



}
