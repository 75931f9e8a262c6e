package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrivia.woaiphonics.fragment.EngPhonicsRightFragment;
import com.selrivia.woaiphonics.model.VideoEventMulti;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.greenrobot.eventbus.EventBus;

import app.model.IntBean;
import zuo.biao.library.base.BaseActivity;

/**
 * Phonics rules screen: hosts EngPhonicsRightFragment (the player above the phonics video list and the intro).
 */
public class EngPhonicsRightActivity extends BaseActivity {

    public static Intent createIntent(Context context, String title) {
        return new Intent(context, EngPhonicsRightActivity.class).putExtra(INTENT_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.beginTransaction().add(android.R.id.content, EngPhonicsRightFragment.createInstance()).commit();
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragments post these sticky: a later visit (or the video course list) must not receive this visit's.
        EventBus.getDefault().removeStickyEvent(VideoEventMulti.class);
        EventBus.getDefault().removeStickyEvent(IntBean.class);
    }
}
