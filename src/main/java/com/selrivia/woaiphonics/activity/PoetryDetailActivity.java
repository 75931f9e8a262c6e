/*
 * Builds the screen in code, then fetches the poem by the id in the intent and fills the views in
 * the HTTP callback. The two buttons get their listeners only once the answer has arrived, so
 * before that, or after an answer without data, tapping them does nothing. One AudioPlayer serves
 * both buttons and the dialog, and it is released on destroy.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;

import app.config2.ApiUrls;
import app.media.AudioPlayer;
import app.widget.dialog.PoetryDialog;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;

/**
 * One poem (poetry/item of INTENT_POETRY_ID): its appreciation picture, title, writer and text;
 * 朗读 plays the read-aloud audio, 欣赏 plays the appreciation audio over a PoetryDialog holding the
 * poem. Views are built in code (no layout).
 */
public class PoetryDetailActivity extends BaseActivity {
    private AudioPlayer player;

    public static Intent createIntent(Context context) {
        return new Intent(context, PoetryDetailActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(this);
        TextView title = new TextView(this), content = new TextView(this);
        Button read = new Button(this), appreciate = new Button(this);
        read.setText("朗读");
        appreciate.setText("欣赏");
        root.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 480));
        root.addView(title);
        root.addView(content);
        root.addView(read);
        root.addView(appreciate);
        setContentView(root);
        player = new AudioPlayer(this);

        // A missing extra reads as id 0.
        ApiUrls.getPoetryItem(0, intent.getIntExtra("INTENT_POETRY_ID", 0), new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {
                JSONObject object = JSON.parseObject(resultJson);
                JSONObject poem = object == null ? null : object.getJSONObject("data");
                // An answer without a data object, or an activity no longer alive, ends here and
                // leaves every view empty.
                if (poem == null || !isAlive()) {
                    return;
                }
                // Title and writer share one line, separated by two spaces; a missing field prints
                // as null through string concatenation.
                title.setText(poem.getString("title") + "  " + poem.getString("writter"));
                content.setText(poem.getString("content"));
                // The picture and the 欣赏 audio are both built through getPoetryAppreciationUrl,
                // from the jpg and the mp3 name, while 朗读 passes the same mp3 name to
                // getPoetryReadUrl.
                Glide.with(context).load(ApiUrls.getPoetryAppreciationUrl(poem.getString("jpg"))).into(picture);
                read.setOnClickListener(v -> player.play(ApiUrls.getPoetryReadUrl(poem.getString("mp3"))));
                appreciate.setOnClickListener(v -> {
                    player.play(ApiUrls.getPoetryAppreciationUrl(poem.getString("mp3")));
                    PoetryDialog dialog = new PoetryDialog(PoetryDetailActivity.this);
                    dialog.setTitle(poem.getString("title"));
                    dialog.setContentText(poem.getString("content"));
                    // Closing the dialog pauses the appreciation audio before dismissing it; each
                    // tap builds a fresh dialog.
                    dialog.setListener(() -> {
                        player.pause();
                        dialog.dismiss();
                    });
                    dialog.show();
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
