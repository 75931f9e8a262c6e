/*
 * Tone-rules screen that combines a video player above a ViewPager of three ToneRulesFragment
 * pages with custom tab headers. onCreate registers with EventBus, binds views, starts loading a
 * remote video, builds the pager and then attaches listeners. Every page selection and every
 * sticky TheTonRulesEvent goes through selectTab, which pauses the player. The videoStarted and
 * paused flags are set by the prepared callback and by onPause and onResume, and they decide
 * whether onConfigurationChanged passes a rotation to the player. onDestroy releases the player,
 * the orientation listener and the EventBus registration.
 */
package com.selrivia.woaiphonics.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragment.ToneRulesFragment;
import com.selrivia.woaiphonics.model.TheTonRulesEvent;

import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;

public class TheToneRulesActivity extends BaseActivity implements OnBottomDragListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String[] titles = {"标调规则", "声调口诀", "拼写规律"};
    /**
     * Filled in setupViewPager and handed by reference to FragmentsAdapter, so the adapter serves
     * these exact instances.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    // 是否已经开始播放视频
    public boolean videoStarted;

    // 是否暂停播放
    public boolean paused;

    // 默认选中的 Tab 索引
    public int defaultTab = 1;

    /**
     * Holds the INTENT_RANGE extra and stays 0 when the extra is absent.
     */
    public int range = 0;

    /**
     * Created in setupVideoPlayer and kept disabled until onPrepared. Afterwards the lock button
     * toggles it.
     */
    public OrientationUtils orientationUtils;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pinyin_letter_activity, this);

        range = (intent = getIntent()).getIntExtra("INTENT_RANGE", range);

        // Registering runs before bindViews, so a sticky event delivered during registration finds
        // videoPlayer null, and onEvent skips it.
        EventBus.getDefault()
                .register(this);

        bindViews();
        // Needs videoPlayer from bindViews, and it starts playback at once, so the video loads
        // while the pager is being built.
        setupVideoPlayer();
        setupViewPager();
        setupTabsAndListeners();
    }

    // 切换页面时暂停视频播放
    public final void selectTab(int defaultTab) {
        // pauseVideo does nothing unless the player is playing, so after the first pass the
        // remaining calls change nothing.
        for (int i = 0; i < fragments.size(); i++) {
            pauseVideo();
        }

        // -1 is the value that playRawVideo skips, so this call starts no new video.
        playRawVideo(-1);
    }

    /**
     * 播放res目录下的视频
     */
    public final void playRawVideo(int resId) {
        if (resId != -1) {
            String sourceUrl = "rawresource://" + this.getPackageName() + "/" + resId;
            // The player manager is set globally before setUp, so the new source is opened by the
            // Exo2 manager.
            PlayerFactory.setPlayManager(Exo2PlayerManager.class);
            GSYVideoManager.instance().enableRawPlay(this.getApplicationContext());
            videoPlayer.setUp(sourceUrl, true, "");
            videoPlayer.setLooping(true);
            videoPlayer.startPlayLogic();
        }
    }

    @Override
    public void onBackPressed() {
        // Portrait orientation is restored first. backFromWindowFull returns true when it left
        // full screen, and that consumes the back press.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The player is paused before super.onPause, and the paused flag blocks rotation handling
        // until onResume clears it.
        videoPlayer.getCurrentPlayer().onVideoPause();

        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);

        super.onResume();
        paused = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //如果旋转了就全屏
        if (videoStarted && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is set up and loading from onCreate on, so it is released even if the start
        // callback never came.
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().release();
        }

        if (orientationUtils != null)
            orientationUtils.releaseListener();

        // Matches the register call in onCreate, so this activity gets no events after it is
        // destroyed.
        EventBus.getDefault()
                .unregister(this);
    }

    public void setupViewPager() {
        if (fragments != null) {
            // Clearing first keeps a repeated call from appending a second set of three fragments.
            fragments.clear();
            //标调规则;声调口诀;拼写规律-----0,1,2
            for (int i = 0; i < titles.length; i++) {
                fragments.add(ToneRulesFragment.newInstance(i));
            }

            // FragmentStatePagerAdapter may destroy off-screen fragments, but getItem returns the
            // same instances from the shared list.
            FragmentsAdapter tabPagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(tabPagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < titles.length; i++) {
                TabLayout.Tab custom = tabLayout.getTabAt(i);
                if (custom != null) {
                    custom.setCustomView(createTabView(i));
                }
            }
        }

        // With three pages and the middle page selected, a limit of 1 keeps all three pages.
        viewPager.setOffscreenPageLimit(1); // <=1 设置相隔的页不回收
        viewPager.setClipToPadding(false); // 设置不剪切padding
        viewPager.setPageTransformer(true, new ScalePageTransformer()); // 设置切换动画

        // defaultTab is 1, so the middle page opens first. Its header is styled here because the
        // tab listeners are attached afterwards and miss this selection.
        viewPager.setCurrentItem(defaultTab);
        View view = tabLayout.getTabAt(defaultTab).getCustomView();
        TextView header = view.findViewById(R.id.tv_header);
        header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
        ImageView imageView = view.findViewById(R.id.iv_header);
        imageView.setVisibility(View.VISIBLE);

    }

    public void setupTabsAndListeners() {
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView header = view.findViewById(R.id.tv_header);
                header.setTextColor(getResources().getColor(R.color.indicator_enter));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView header = view.findViewById(R.id.tv_header);
                header.setTextColor(getResources().getColor(R.color.topbar_bg_black));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.VISIBLE);
            }
        });

        // Added after setCurrentItem in setupViewPager, so the startup selection does not pause
        // the video; only later swipes or tab taps do.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_pinyin_tab_header, null);
        TextView header = view.findViewById(R.id.tv_header);
        header.setText(titles[position]);
        header.setTextColor(getResources().getColor(R.color.indicator_enter));
        ImageView imageView = view.findViewById(R.id.iv_header);
        imageView.setVisibility(View.INVISIBLE);
        return view;
    }

    public void bindViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        videoPlayer = findView(R.id.video_player);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Only a left-to-right drag closes the screen.
        if (!rightToLeft) {
            finish();
            return;
        }
    }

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
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    /*pager的transFormer，设置Fragment色切换时的方式
     * */
    public class ScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Worked values: position 0 gives 1.0, ±0.5 gives 0.92, and ±1 gives 0.84. Positions
            // beyond ±1 on either side stay at 0.84.
            float scaleFactor = 0.84f;
            if (position >= -1 && position <= 1) {
                float scaleValue = scaleFactor + (1 - scaleFactor) * (1 - Math.abs(position));
                page.setScaleX(scaleValue);
                // Neighbours shift toward the centre by twice the scale, in pixels. At position 1
                // the scale is 0.84, so the page moves -1.68 px; at -1 it moves +1.68 px.
                if (position > 0) { //右边
                    page.setTranslationX(-scaleValue * 2);
                } else if (position < 0) {  //左边
                    page.setTranslationX(2 * scaleValue);
                }
                page.setScaleY(scaleValue);

            } else {
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        }
    }

    /**
     * Sticky delivery on the main thread means an event posted before this activity existed still
     * reaches it once it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(TheTonRulesEvent event) {
        if (event != null && videoPlayer != null) {
            reselectCurrentTab();
        }
    }

    public final void reselectCurrentTab() {
        // Re-running selectTab on the current page pauses the video without changing the page.
        if (viewPager != null) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    //-----------------------------------------------视频的初始化、释放等等操作-----------------------------------//
    public StandardGSYVideoPlayer videoPlayer;

    /*
     * 视频播放的初始化以及监听
     * */
    public final void setupVideoPlayer() {
        //远程视频播放路径
        String url = "http://video.example/Attachment/course/01.mp4";

        // Caching while playing writes the remote stream to local storage as it downloads.
        boolean cacheWithPlay = true;
        videoPlayer.setUp(url, cacheWithPlay, "");

        // This thumbnail is shown until playback begins.
        ImageView thumb = new ImageView(this);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(thumb);

        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        videoPlayer.getBackButton().setLayoutParams(params);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Kept off so the screen does not rotate before the video is prepared.
        orientationUtils.setEnable(false); //不需要自动旋转横屏

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(thumb)     //播放未开始前的首页图片
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)             //缓存本地
                .setStartAfterPrepared(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Marks playback as started; onConfigurationChanged checks this flag.
                        orientationUtils.setEnable(true);
                        videoStarted = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setLockClickListener((view, lock) -> {
                    if (orientationUtils != null) {
                        orientationUtils.setEnable(!lock);
                    }
                })
                .build(videoPlayer);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation is adjusted before the player enters window full screen.
                orientationUtils.resolveByClick();

                videoPlayer.startWindowFullscreen(TheToneRulesActivity.this, true, true);
            }
        });

        // Called after build, so it overrides the setIsTouchWiget(true) given to the builder and
        // turns gestures off in normal mode.
        videoPlayer.setIsTouchWiget(false);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Starts loading straight away. onPrepared later sets videoStarted and enables orientation
        // handling.
        videoPlayer.startPlayLogic();
    }

    /*暂停视频播放*/
    public final void pauseVideo() {
        // The null and isPlaying checks make this call harmless before preparation or when the
        // player is already paused.
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null && videoPlayer.getGSYVideoManager().isPlaying()) {
            videoPlayer.getGSYVideoManager().pause();
        }
    }
}
