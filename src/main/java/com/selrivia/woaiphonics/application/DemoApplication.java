package com.selrivia.woaiphonics.application;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import c.c.a.c.m;
import c.c.a.c.r;

import app.config2.AppUtils;
import app.config2.CharacterDataManager;
import app.config2.ScreenAdapter;
import app.config2.WxApiHolder;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TalkingDataSDK;

import i.a.a.i.b_2;
import i.a.a.j.a;
import i.a.a.o.i_2;

public class DemoApplication extends b_2 {

    /**
     * Null until onCreate assigns it.
     */
    public static DemoApplication instance;

    public static DemoApplication getInstance() {
        return instance;
    }

    public void initLogger(String appName, boolean debug) {//日志配置
        m.d_2 config = m.e();
        config.e(debug);
        config.b(true);
        config.c(appName);
        config.d(true);
        config.c(false);
        config.a("");
        config.b(appName);
        config.a(true);
        config.a(2);
        config.b(2);
        config.c(1);
    }

    /**
     * Returns false if reading the flags throws, for example when instance is still null.
     */
    public final boolean isDebuggable() {
        try {
            ApplicationInfo info = DemoApplication.instance.getApplicationInfo();
            boolean result = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            return result;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 初始化第三方SDK
     */
    public void initThirdPartySdks() {
        // No third-party SDK starts while r.a().b("SHOW_PROTOCOL_DIALOG") returns false.
        if (!r.a().b("SHOW_PROTOCOL_DIALOG")) {
            return;
        }
        a.a().b(this);

        i_2.a(this);

        /* Bugly SDK初始化 */
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", !this.isDebuggable());

        /**
         * TalkingData数据统计相关初始化
         */
        TalkingDataSDK.init(this, "YOUR_TALKINGDATA_APP_ID", channel, "");
        TalkingDataSDK.setReportUncaughtExceptions(this.isDebuggable());
    }

    public String channel;

    public final void registerWechatApi() {
        WxApiHolder.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        WxApiHolder.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because isDebuggable, called just below, reads instance.
        instance = DemoApplication.this;
        registerWechatApi();
        initLogger("MyLogger", this.isDebuggable());
        b.o.a.c(this);
        CharacterDataManager.getInstance().init();
        ScreenAdapter.setup(this, 375.0F);

        // Channel precedence runs in this order: the c.k.a.b.a.b value first, then UMENG_CHANNEL
        // meta-data unless it is the "Default" fallback, then "debug" when still empty.
        channel = c.k.a.b.a.b(this);
        String umengChannel = AppUtils.getMetaData(this, "UMENG_CHANNEL", "Default");
        if (!"Default".equals(umengChannel)) {
            channel = umengChannel;
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "debug";
        }
        Log.d("AAAAA", "onCreate: " + channel);
        // Runs last because TalkingData initialisation reads channel.
        initThirdPartySdks();
    }
}
