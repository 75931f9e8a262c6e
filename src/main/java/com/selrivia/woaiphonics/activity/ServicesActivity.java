/*
 * Shows a fixed service page. onCreate loads the layout and finds the background image and report
 * text. loadBackground then draws a bundled drawable into the image with Glide and sets the report
 * text.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

import com.bumptech.glide.Glide;
import com.selrivia.woaiphonics.R;

/**
 * Class: ServicesActivity
 */
public class ServicesActivity extends BaseActivity implements OnBottomDragListener {

    /**
     * The title is stored under INTENT_TITLE and read back in onCreate.
     */
    public static Intent createIntent(Context context, String title) {
        return new Intent(context, ServicesActivity.class)
                .putExtra("INTENT_TITLE", title);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) { if (!rightToLeft) finish(); }

    public ImageView iv_bg_pic;
    public TextView tvReport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_activity, this);
        this.intent = getIntent();
        String title = intent.getStringExtra("INTENT_TITLE");
        initViews();
        // Must follow initViews, since it uses the two view fields that initViews assigns.
        loadBackground();
        afterLoad();
    }

    public void loadBackground(){
        Glide.with(context).load(R.drawable.me_sever).into(this.iv_bg_pic);
        this.tvReport.setText("");
    }

    public void afterLoad() {

    }

    public void initViews() {
        initView();
        this.iv_bg_pic = findView(R.id.iv_bg_pic);
        this.tvReport = findView(R.id.tvReport);
    }
}
