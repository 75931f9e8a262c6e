/*
 * Builds a tab bar with a pinyin check box above a frame that holds both table fragments at once.
 * A tab click shows one fragment and hides the other instead of replacing it, so each keeps its
 * state. The check box value persists across visits and is posted sticky, so a subscriber
 * registering later still receives the latest value. The activity subscribes to TextBean and plays
 * each posted text through its own AudioPlayer, which is released together with the subscription
 * on destroy.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.fragment.LiteracyFragment;
import app.fragment.NewWordsAfterClassFragment;
import app.media.AudioPlayer;
import app.model.TextBean;
import app.model.ToggleBean;
import zuo.biao.library.base.BaseActivity;

/**
 * 识字表 (app LiteracyFragment) and 写字表 (app NewWordsAfterClassFragment) of the chosen textbook,
 * one shown at a time. The pinyin switch stores LITERACY_TABLE_PINYIN_STATUS and posts ToggleBean;
 * the audio URLs the tables post as TextBean play here. Views are built in code (no layout).
 */
public class NewWordsAfterClassActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index 0 is the 识字表 fragment and 1 the 写字表 one; select relies on exactly two entries through
     * 1 - index.
     */
    private final Fragment[] tables = {LiteracyFragment.newInstance(0), NewWordsAfterClassFragment.newInstance(1)};
    private final TextView[] tabs = new TextView[2];
    private AudioPlayer player;

    public static Intent createIntent(Context context, long userId) {
        return new Intent(context, NewWordsAfterClassActivity.class).putExtra("INTENT_USER_ID", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        String[] titles = {"识字表", "写字表"};
        for (int i = 0; i < 2; i++) {
            tabs[i] = new TextView(this);
            tabs[i].setText(titles[i]);
            tabs[i].setPadding(32, 24, 32, 24);
            tabs[i].setOnClickListener(this);
            bar.addView(tabs[i]);
        }
        CheckBox pinyin = new CheckBox(this);
        pinyin.setText("拼音");
        // With no stored value SPUtils getBoolean returns false, so pinyin starts off on the first
        // visit.
        pinyin.setChecked(SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS"));
        pinyin.setOnCheckedChangeListener((button, checked) -> {
            SPUtils.getInstance().put("LITERACY_TABLE_PINYIN_STATUS", checked);
            ToggleBean bean = new ToggleBean();
            bean.setEnabled(checked);
            EventBus.getDefault().postSticky(bean);
        });
        bar.addView(pinyin);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        // The container needs an id because fragment transactions add into a view by its id.
        container.setId(View.generateViewId());
        // Height 0 with weight 1 lets the container fill whatever height the tab bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        player = new AudioPlayer(this);
        EventBus.getDefault().register(this);
        getSupportFragmentManager().beginTransaction().add(container.getId(), tables[0])
                .add(container.getId(), tables[1]).commit();
        select(0);
    }

    @Override
    public void onClick(View v) {
        // Any view other than tabs[0] selects index 1; only the two tabs carry this listener.
        select(v == tabs[0] ? 0 : 1);
    }

    private void select(int index) {
        getSupportFragmentManager().beginTransaction().show(tables[index]).hide(tables[1 - index]).commit();
        for (int i = 0; i < 2; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.gray_3));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextBean bean) {
        player.play(bean.getText());
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a late TextBean from reaching a released player.
        EventBus.getDefault().unregister(this);
        player.release();
        super.onDestroy();
    }
}
