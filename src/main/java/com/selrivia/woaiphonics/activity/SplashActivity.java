/*
 * Launch screen that sets up immersive system bars and, after a 500 ms delay, initialises
 * DataManager, opens MainTabActivity and finishes itself. The finish override plays the fade
 * transition on every close.
 */
package com.selrivia.woaiphonics.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.gyf.immersionbar.ImmersionBar;
import app.config.DataManager;

import com.selrivia.woaiphonics.R;

/**
 * APP启动的导航界面
 */
public class SplashActivity extends Activity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .init();

        // The delayed task runs on the main thread because the Handler is created there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DataManager.getInstance().init();
                startActivity(MainTabActivity.createIntent(SplashActivity.this));
                finish();
            }
        }, 500);
    }
}
