/*
 * Sets up the application process. onCreate publishes the static instance, registers the WeChat
 * API, configures logging, initialises character data and screen scaling, resolves the
 * distribution channel and then starts third-party SDKs. Order matters: isDebuggable reads through
 * instance, so instance is assigned before the logger and SDKs ask for the flag. Likewise, channel
 * is resolved before initThirdPartySdks hands it to TalkingData.
 */
package com.selrivia.woaiphonics.application;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import app.config2.AppUtils;
import app.config2.CharacterDataManager;
import app.config2.ScreenAdapter;
import app.config2.WxApiHolder;
import com.selrivia.woaiphonics.manager.DataManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import zuo.biao.library.base.BaseApplication;
import i.a.a.j.a;
import i.a.a.o.i_2;

public class DemoApplication extends BaseApplication {

    /**
     * Null until onCreate assigns it; getInstance returns it as is.
     */
    public static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    /** The signed-in user's openId ("" when none is cached). */
    public String getCurrentUserId() {
        return DataManager.getInstance().getCurrentUserOpenId();
    }

    public void initLogger(String appName, boolean debug) {//日志配置
        LogUtils.Config config = LogUtils.getConfig();
        config.setLogSwitch(debug);
        config.setConsoleSwitch(true);
        config.setGlobalTag(appName);
        config.setLogHeadSwitch(true);
        config.setLog2FileSwitch(false);
        config.setDir("");
        config.setFilePrefix(appName);
        config.setBorderSwitch(true);
        config.setConsoleFilter(2);
        config.setFileFilter(2);
        config.setStackDeep(1);
    }

    /**
     * Any exception, including a call made before instance is set, yields false, so callers then
     * get non-debug settings.
     */
    public final boolean isDebuggable() {
        try {
            ApplicationInfo info = DemoApplication.instance.getApplicationInfo();
            return 0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE);
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 初始化第三方SDK
     */
    public void initThirdPartySdks() {
        // No third-party SDK starts while SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG") returns false.
        if (!SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG")) {
            return;
        }
        a.a().b(this);

        i_2.a(this);

        /* Bugly SDK初始化 */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", this.isDebuggable());

        /**
         * TalkingData数据统计相关初始化
         */
        TalkingDataSDK.init(this, "YOUR_TALKINGDATA_APP_ID", channel, "");
        // Both Bugly and TalkingData exception reporting follow the debuggable flag, so
        // non-debuggable builds pass false to each.
        TalkingDataSDK.setReportUncaughtExceptions(this.isDebuggable());
    }

    /**
     * Null until onCreate resolves it; initThirdPartySdks reads it, so it has to run afterwards.
     */
    public String channel;

    public final void registerWechatApi() {
        // Stored in the static WxApiHolder so that other classes share one API object; registerApp
        // uses the same app id.
        WxApiHolder.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WxApiHolder.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = DemoApplication.this;
        registerWechatApi();
        initLogger("MyLogger", this.isDebuggable());
        androidx.multidex.MultiDex.install(this);
        CharacterDataManager.getInstance().init();
        ScreenAdapter.setup(this, 375.0F);

        // Channel precedence runs in this order: the WalleChannelReader.getChannel value first, then UMENG_CHANNEL
        // meta-data unless it is the "Default" fallback, then "debug" when still empty.
        channel = com.meituan.android.walle.WalleChannelReader.getChannel(this);
        String umengChannel = AppUtils.getMetaData(this, "UMENG_CHANNEL", "Default");
        // For example, a Walle channel of "storeA" with meta-data "storeB" ends as "storeB". With
        // meta-data equal to "Default", the channel stays "storeA".
        if (!"Default".equals(umengChannel)) {
            channel = umengChannel;
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "debug";
        }
        Log.d("AAAAA", "onCreate: " + channel);
        initThirdPartySdks();
    }
}
