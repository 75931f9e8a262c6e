/*
 * Shows one swipeable page per Chinese character and plays its pinyin audio. onCreate copies the
 * static writeTableList and literacyTableList into flat SvgContentEntity lists. It stores in
 * currentPosition the flat index of the entry whose id equals the HAN_ZI_ID extra. TYPE 0 pages
 * over the literacy list and any other TYPE over the writing list. Views, player, pages and
 * listeners are then set up in that order, because each later step uses what the earlier ones
 * assigned. A page change or a tap on the audio button builds a spelling-audio URL from the
 * entry's pinyin and tone and plays it through the same player.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.config2.ApiUrls;
import app.fragment.ChineseCharacterFragment;
import app.model.CounterBean;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.LiteracyTableEntity;
import com.selrivia.woaiphonics.model.SvgContentEntity;
import com.selrivia.woaiphonics.model.WriteTableEntity;

import org.greenrobot.eventbus.EventBus;
import zuo.biao.library.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SvgDetailActivity extends zuo.biao.library.base.BaseActivity implements zuo.biao.library.interfaces.OnBottomDragListener, View.OnClickListener {
    public ViewPager viewPager;
    public boolean playerInitialized;
    public StandardGSYVideoPlayer videoPlayer;
    public int type = 0;
    public List<SvgContentEntity> writeContents = new ArrayList<>();
    public List<SvgContentEntity> literacyContents = new ArrayList<>();
    /**
     * Flat index of the page to open first; it stays 0 when no entry id matches, which opens the
     * first page.
     */
    public int currentPosition;
    public long userId = 0;
    public int hanziId;
    /**
     * Read only in onCreate, so entries added to these static lists after launch do not reach the
     * pages already built.
     */
    public static List<WriteTableEntity> writeTableList = new ArrayList<>();
    public static List<LiteracyTableEntity> literacyTableList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.svg_detail_activity, this);
        Intent intent = getIntent();
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        type = intent.getIntExtra("TYPE", 0);
        hanziId = intent.getIntExtra("HAN_ZI_ID", 0);

        if (SvgDetailActivity.writeTableList != null) {
            writeContents.clear();
            List<WriteTableEntity> tableList = SvgDetailActivity.writeTableList;
            if (tableList != null && tableList.size() > 0) {
                // Flattening keeps table order, so the recorded index is the count of entries
                // already added. With tables of 3 and 4 entries and a match at the second entry of
                // the second table, currentPosition becomes 3 + 1 = 4. If several entries share
                // the id, the last match wins.
                for (int i = 0; i < SvgDetailActivity.writeTableList.size(); i++) {
                    for (int j = 0; j < SvgDetailActivity.writeTableList.get(i).getList().size(); j++) {
                        SvgContentEntity contentEntity = new SvgContentEntity();
                        contentEntity.setHanzi(SvgDetailActivity.writeTableList.get(i).getList().get(j).getHanzi());
                        contentEntity.setPinyinTitle(SvgDetailActivity.writeTableList.get(i).getList().get(j).getPinyinTitle());
                        contentEntity.setPinyin(SvgDetailActivity.writeTableList.get(i).getList().get(j).getPinyin());
                        contentEntity.setTone(SvgDetailActivity.writeTableList.get(i).getList().get(j).getTone());
                        if (hanziId == SvgDetailActivity.writeTableList.get(i).getList().get(j).getId()) {
                            currentPosition = writeContents.size();
                        }
                        writeContents.add(contentEntity);
                    }
                }
            }
        }
        // This loop runs after the writing loop; only TYPE 0 takes its currentPosition from it.
        if (SvgDetailActivity.literacyTableList != null) {
            literacyContents.clear();
            List<LiteracyTableEntity> tableList = SvgDetailActivity.literacyTableList;
            if (tableList != null && tableList.size() > 0) {
                for (int i = 0; i < SvgDetailActivity.literacyTableList.size(); i++) {
                    for (int j = 0; j < SvgDetailActivity.literacyTableList.get(i).getList().size(); j++) {
                        SvgContentEntity contentEntity = new SvgContentEntity();
                        contentEntity.setHanzi(SvgDetailActivity.literacyTableList.get(i).getList().get(j).getHanzi());
                        contentEntity.setPinyinTitle(SvgDetailActivity.literacyTableList.get(i).getList().get(j).getPinyinTitle());
                        contentEntity.setPinyin(SvgDetailActivity.literacyTableList.get(i).getList().get(j).getPinyin());
                        contentEntity.setTone(SvgDetailActivity.literacyTableList.get(i).getList().get(j).getTone());
                        if (type == 0 && hanziId == SvgDetailActivity.literacyTableList.get(i).getList().get(j).getId()) {
                            currentPosition = literacyContents.size();
                        }
                        literacyContents.add(contentEntity);
                    }
                }
            }
        }


        // initViews must come first, because initVideoPlayer and initViewPager use videoPlayer and
        // viewPager, which stay null until it assigns them. initViewPager also plays audio through
        // the player that initVideoPlayer has configured.
        initViews();
        initVideoPlayer();
        initViewPager();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is set only at the very end of initVideoPlayer, so an activity destroyed before
        // that point skips the release.
        if (playerInitialized) {
            videoPlayer.getCurrentPlayer().release();
        }
    }

    @Override
    public void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // True keeps userId as passed in; false closes the activity.
        if (rightToLeft) {
            setUserId(userId);
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play_audio:
                // With no pages, getCurrentItem is 0 and the size check returns before get(0) is
                // reached.
                int currentItem = viewPager.getCurrentItem();
                if (type == 0) {
                    if (literacyContents == null || literacyContents.size() <= currentItem) {
                        return;
                    }
                    String pinyin = literacyContents.get(currentItem).getPinyin();
                    playPinyin(pinyin, literacyContents.get(currentItem).getTone());
                } else {
                    if (writeContents == null || writeContents.size() <= currentItem) {
                        return;
                    }
                    String pinyin = writeContents.get(currentItem).getPinyin();
                    playPinyin(pinyin, writeContents.get(currentItem).getTone());
                }
                break;
            case R.id.iv_look_svg:
                Log.v("SvgDetailActivity", "viewPager.getCurrentItem()" + viewPager.getCurrentItem());
                // Passes the current page index, wrapped in a CounterBean, to the EventBus.
                EventBus.getDefault().postSticky(new CounterBean(viewPager.getCurrentItem()));
                break;
        }
    }

    public final void playPinyin(String pinyin, int tone) {
        // Every call replaces the player's source and restarts playback, so a new selection cuts
        // off any sound still playing. The first argument is always 0 here.
        String url = ApiUrls.getSpellingAudioUrlWithIndex(0, pinyin, tone);
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
    }


    public final void initVideoPlayer() {
        // An empty source lets the thumbnail, back button and options be configured before any
        // pinyin URL exists; playPinyin replaces it later.
        videoPlayer.setUp("", true, "");

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);

        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        // Margins are in pixels and move the back button 20 to the right and 50 down.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(20, 50, 0, 0);  //4个参数按顺序分别是左上右下
        videoPlayer.getBackButton().setLayoutParams(lp);

        GSYVideoOptionBuilder builder = new GSYVideoOptionBuilder();
        builder.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .build(videoPlayer);

        //设置返回按键功能
        videoPlayer.setIsTouchWiget(true);
        // The player's back button behaves like the system back key.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        // This is set only after startPlayLogic on the empty source has run, and onDestroy uses it
        // to decide whether to release the player.
        playerInitialized = true;
    }

    /**
     * Owned by the activity and handed by reference to FragmentsAdapter, so the adapter's page
     * count is the size of this list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public void initViewPager() {
        // Cleared first so that a repeated call does not append a second set of pages.
        if (fragments != null) {
            fragments.clear();
        }
        if (type == 0) {
            if (literacyContents != null && literacyContents.size() > 0) {
                for (int i = 0; i < literacyContents.size(); i++) {
                    // Each fragment receives only TYPE and its index, while the entries go into
                    // ChineseCharacterFragment's static basicCharacters list. The clear and addAll
                    // repeat on every pass but leave the same full copy of the list.
                    Fragment fragment = ChineseCharacterFragment.newInstance(type, i);
                    if (ChineseCharacterFragment.basicCharacters != null) {
                        ChineseCharacterFragment.basicCharacters.clear();
                        ChineseCharacterFragment.basicCharacters.addAll(literacyContents);
                    }
                    fragments.add(fragment);
                }
                FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                // Skipped for 0 because a freshly set adapter already shows page 0.
                if (currentPosition != 0) {
                    viewPager.setCurrentItem(currentPosition);
                }
            }
        } else {
            if (writeContents != null && writeContents.size() > 0) {
                for (int i = 0; i < writeContents.size(); i++) {
                    // Same scheme as the literacy branch, but the static advancedCharacters list
                    // receives the writing entries.
                    Fragment fragment = ChineseCharacterFragment.newInstance(type, i);
                    if (ChineseCharacterFragment.advancedCharacters != null) {
                        ChineseCharacterFragment.advancedCharacters.clear();
                        ChineseCharacterFragment.advancedCharacters.addAll(writeContents);
                    }
                    fragments.add(fragment);
                }
                FragmentsAdapter adapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                if (currentPosition != 0) {
                    viewPager.setCurrentItem(currentPosition);
                }
            }
        }
        // Keeps three pages on each side alive. The negative 30-pixel margin lets neighbouring
        // pages overlap, so their edges show beside the scaled current page.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(-30);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        // The page listener is attached only later in bindListeners, so the opening page never
        // gets an onPageSelected call and its pinyin is played here instead. With no pages, the
        // size check returns at once.
        int currentItem = viewPager.getCurrentItem();
        if (type == 0) {
            if (literacyContents.size() <= currentItem) return;
            String pinyin = literacyContents.get(currentItem).getPinyin();
            playPinyin(pinyin, literacyContents.get(currentItem).getTone());
        } else {
            if (writeContents.size() <= currentItem) return;
            String pinyin = writeContents.get(currentItem).getPinyin();
            playPinyin(pinyin, writeContents.get(currentItem).getTone());
        }
    }

    /**
     * Serves pages from a prebuilt list instead of creating them in getItem, so each position maps
     * directly to a list index.
     */
    public class FragmentsAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> fragments;

        public FragmentsAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }


    public void bindListeners() {
        findView(R.id.iv_play_audio).setOnClickListener(this);
        findView(R.id.iv_look_svg).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions come from the adapter, whose count equals the active list's size, so
                // get(position) is called without a bounds check.
                if (type == 0) {
                    playPinyin(literacyContents.get(position).getPinyin(), literacyContents.get(position).getTone());
                } else {
                    playPinyin(writeContents.get(position).getPinyin(), writeContents.get(position).getTone());
                }
            }

        });
    }

    /**
     * Must run after setContentView in onCreate, since findView looks these ids up in that layout.
     */
    public void initViews() {
        initView();
        this.viewPager = findView(R.id.viewPager);
        this.videoPlayer = findView(R.id.video_player);
    }


    public class ScalePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // Scale runs from 1.0 at the centre to 0.84 at ±1. For example, 0.5 gives 0.92.
            // Positions beyond ±1 on either side stay at 0.84.
            if (position >= -1 && position <= 1) {
                float scale = (1 - Math.abs(position)) * (1 - 0.84f) + 0.84f;
                view.setScaleX(scale);
                // Side pages are nudged toward the centre by twice their scale in pixels. At
                // position 0.5 the scale is 0.92, which gives a translationX of -1.84. At exactly
                // 0 no translation is set.
                if (position > 0) {
                    view.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    view.setTranslationX(scale * 2);
                }
                view.setScaleY(scale);
            } else {
                view.setScaleX(0.84f);
                view.setScaleY(0.84f);
            }
        }
    }

    /**
     * These extra keys must match the ones onCreate reads; hanziId picks the starting page and
     * type picks which list is paged.
     */
    public static Intent newIntent(Context context, long userId, int type, int hanziId) {
        Intent intent = new Intent(context, SvgDetailActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("INTENT_USER_ID", userId);
        intent.putExtra("HAN_ZI_ID", hanziId);
        return intent;
    }
}
