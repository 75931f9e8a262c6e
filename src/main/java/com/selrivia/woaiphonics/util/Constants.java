/*
 * Holds the WeChat app id and a mutable static IWXAPI field that stays null until assigned.
 */
package com.selrivia.woaiphonics.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 说明：存放 微信公众号ID
 */
public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI wx_api;

}
