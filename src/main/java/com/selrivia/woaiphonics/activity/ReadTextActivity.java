/*
 * Shows a section's textbook pages in a swipeable pager and plays each page's mp3 recording
 * through a video-player widget. onCreate reads the chosen section and the page list from the
 * launching Intent, then runs findViews, setUpPlayer, initViewPager and bindListeners in that
 * order, because each later step uses views or fields set by an earlier one. Playback requests go
 * through sticky EventBus events: a StringBean carries an mp3 URL to start, and a BooleanBean with
 * flag true asks for a pause. This activity both posts and receives both events on the main
 * thread. When a track completes, a handler message moves the pager to the next page, and
 * selecting that page queues its audio.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import app.model.BooleanBean;
import app.model.StringBean;
import app.config2.ApiUrls;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.fragment.ReadTextPageFragment;
import app.widget.dialog.AudioSettingDialog;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity.DirectoryEntity.PageEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.base.BaseActivity;

public class ReadTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title of the page just before an untitled page. It is shown again while the user swipes onto
     * pages that have no title of their own.
     */
    public String currentTitle;
    /**
     * Position from the latest onPageSelected. It is copied into lastPosition at each scroll state
     * change.
     */
    public int scrollPosition;
    public int lastPosition = 0;
    /**
     * Last value from onPageScrollStateChanged. In ViewPager, 1 means dragging and 2 means
     * settling.
     */
    public int scrollState;
    public LinearLayout viewPagerContainer;
    public StandardGSYVideoPlayer videoPlayer;

    /**
     * URL of the current page's recording. Playback only starts when it is non-empty and ends with
     * "mp3".
     */
    public String audioUrl;

    /**
     * Index of the page whose audio is current. Swipes, initial section matching and auto-advance
     * all update it.
     */
    public int currentPageIndex;
    public boolean isPaused;
    /**
     * Set to true in the player's onPrepared callback. onDestroy and onConfigurationChanged check
     * it.
     */
    public boolean isFullScreen;

    public OrientationUtils orientationUtils;

    public SectionEntity selectedSection;
    public List<PageEntity> pages;
    /**
     * One fragment per page, in the same order as pages, so a pager position is also an index into
     * pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    public ViewPager viewPager;
    public ImageView playButton;
    public ImageView pauseButton;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public ImageButton settingButton;
    public WeakActivityHandler handler;
    public AudioSettingDialog settingDialog;

    /**
     * Returns an Intent with no extras. The caller must add "CHOSED_SECTION" and "ALL_PAGES",
     * which onCreate reads.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ReadTextActivity.class);
    }

    /**
     * Setup order matters: the handler must exist before the player callbacks can fire, and the
     * views must be found before the player and pager use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Created before setUpPlayer, because the onAutoComplete callback sends messages to this
        // handler.
        handler = new WeakActivityHandler(this);
        setContentView(R.layout.read_text_activity);

        if (null != getIntent()) {
            // Both extras are cast unchecked. If "ALL_PAGES" is absent, pages stays null and
            // initViewPager builds no pages.
            selectedSection = (SectionEntity) getIntent().getSerializableExtra("CHOSED_SECTION");
            pages = (List<PageEntity>) getIntent().getSerializableExtra("ALL_PAGES");
        }
        // Registering delivers any sticky StringBean or BooleanBean posted earlier. videoPlayer is
        // still null at this point, so both handlers do nothing for those old events.
        EventBus.getDefault().register(this);

        findViews();
        setUpPlayer();
        initViewPager();
        bindListeners();
    }


    /**
     * 再前进/后退一定的时间
     * @param milliseconds 正数前进，负数后退
     */
    public void seekBy(int milliseconds){
        // Example: at 10000 ms, seekBy(-15000) gives -5000, which is not above zero, so the
        // current audio is started again instead of seeked. A forward seek past the end is clamped
        // to the duration.
        if (videoPlayer.getGSYVideoManager()!=null){
            try {
                long seekTime = videoPlayer.getCurrentPositionWhenPlaying() + milliseconds;
                if (seekTime > videoPlayer.getDuration()){
                    seekTime = videoPlayer.getDuration();
                }else if (seekTime <= 0){
                    playCurrentAudio();
                    return;
                }
                videoPlayer.getGSYVideoManager().seekTo(seekTime);
            }catch (Exception e){
                // Player errors during the seek are logged as warnings and not rethrown, so a tap
                // never crashes the activity.
                Debuger.printfWarning(e.toString());
            }
        }
    }

    /**
     * First returns the player to portrait. If the player was in window full screen, leaving that
     * mode uses up this press and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        if (com.shuyu.gsyvideoplayer.GSYVideoManager.backFromWindowFull(this)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_play:
                // Uses the same check as playCurrentAudio: a missing URL, or one not ending in
                // "mp3" (case-sensitive), shows a toast and leaves both buttons unchanged.
                if(StringUtils.isEmpty(audioUrl) || !audioUrl.endsWith("mp3")) {
                    ToastUtils.showShort("\u672c\u9875\u65e0\u5f55\u97f3");
                    return;
                }
                // Playback starts through this activity's own onEvent(StringBean), not by calling
                // the player directly.
                EventBus.getDefault().postSticky(new StringBean(audioUrl));
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_pause:
                // A flag of true makes onEvent(BooleanBean) pause the player. The buttons are
                // swapped here whether or not a player was active.
                EventBus.getDefault().postSticky(new BooleanBean(true));
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                break;
            case R.id.iv_play_back15:
                seekBy(-15000); //后退15秒
                break;
            case R.id.iv_play_forward15:
                seekBy(15000); //前进15秒
                break;
            case R.id.ib_setting:
                // bindListeners normally creates the dialog already. This only covers the case
                // where it is still null.
                if (settingDialog == null) {
                    settingDialog = new AudioSettingDialog(this);
                }
                Window dialogWindow = settingDialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.PopupAnimation);  //设置窗口弹出动画
                dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);  //消除边距
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置dialog宽度为屏幕的宽度
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置dialog高度为包裹内容
                dialogWindow.setAttributes(params);
                settingDialog.show();
                break;
        }
    }

    /**
     * The new configuration is passed to the player only while it is in full screen and the
     * activity is in the foreground.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullScreen && !isPaused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * The current player is released only after onPrepared has marked full screen. The EventBus
     * registration is always removed, so later sticky posts do not reach a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isFullScreen) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Events with a false flag are ignored. Only true pauses playback.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanBean booleanEvent) {
        if(booleanEvent.isFlag()) {
            pausePlayback();
        }
    }

    /**
     * videoPlayer is null when this runs for a sticky event delivered during registration in
     * onCreate, before findViews.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(StringBean stringEvent) {
        if (stringEvent == null || videoPlayer == null) {
            return;
        }
        String url = stringEvent.getValue();
        if (StringUtils.isEmpty(url) || !url.endsWith("mp3")) {
            ToastUtils.showLong("\u672c\u9875\u65e0\u5f55\u97f3");
            pausePlayback();
            return;
        }
        // Each accepted URL replaces the player source. Looping and speed are read fresh from
        // SPUtils, so changes made in the settings dialog apply from the next start.
        videoPlayer.setUp(url, true, "");
        videoPlayer.setLooping(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
        videoPlayer.setSpeed(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED"));
        videoPlayer.startPlayLogic();
        // Saved only after playback has been set up, so a rejected URL keeps the previous
        // audioUrl.
        audioUrl = stringEvent.getValue();
    }

    /**
     * The player is paused before the framework pause. isPaused then blocks configuration
     * forwarding until onResume.
     */
    @Override
    public void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        // false is passed as the argument to onVideoResume. isPaused is cleared after the
        // framework resume.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPaused = false;
    }

    /**
     * Configures the player once with a fixed initial video source and thumbnail. Page audio later
     * replaces the source through setUp in initViewPager and onEvent(StringBean).
     */
    public final void setUpPlayer() {
        videoPlayer.setUp("http://media.example/Attachment/pinyin-course/01.mp4", true, "");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        videoPlayer.getBackButton().setLayoutParams(layoutParams);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Sensor rotation stays off. Only the lock listener and the full-screen button change
        // orientation.
        orientationUtils.setEnable(false);

        com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder gsyVideoOption = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
        // These options take effect on videoPlayer when build(videoPlayer) is called below.
        gsyVideoOption.setThumbImageView(imageView)
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setCacheWithPlay(true)
            .setStartAfterPrepared(true)
            .setVideoAllCallBack(new VideoAllCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {

                }

                @Override
                public void onClickStartIcon(String url, Object... objects) {

                }

                @Override
                public void onClickStartError(String url, Object... objects) {

                }

                @Override
                public void onClickStop(String url, Object... objects) {

                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    // This runs for every prepared source, including each page's mp3, so
                    // isFullScreen becomes true once any track is prepared.
                    orientationUtils.setEnable(false);
                    isFullScreen = true;
                }

                @Override
                public void onClickStopFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickResume(String url, Object... objects) {

                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    if (handler != null) { // 播放完毕，播放下一页
                        // The message code is not read. handleMessage treats every message as
                        // "advance to the next page".
                        handler.sendEmptyMessage(1);
                    }
                }

                @Override
                public void onClickResumeFullscreen(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbar(String url, Object... objects) {

                }

                @Override
                public void onClickSeekbarFullscreen(String url, Object... objects) {

                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {

                }

                @Override
                public void onQuitSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[0]);
                    Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[1]);
                    if (orientationUtils != null) {
                        orientationUtils.backToProtVideo();
                    }
                }

                @Override
                public void onEnterSmallWidget(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekVolume(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekPosition(String url, Object... objects) {

                }

                @Override
                public void onTouchScreenSeekLight(String url, Object... objects) {

                }

                @Override
                public void onPlayError(String url, Object... objects) {

                }

                @Override
                public void onClickStartThumb(String url, Object... objects) {

                }

                @Override
                public void onClickBlank(String url, Object... objects) {

                }

                @Override
                public void onClickBlankFullscreen(String url, Object... objects) {

                }
            });
        // Locking the screen turns orientation handling off, and unlocking turns it back on.
        gsyVideoOption.setLockClickListener((view, lock) -> {
            if (orientationUtils != null) {
                orientationUtils.setEnable(!lock);
            }
        }).build(videoPlayer);

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener((view) -> {
            // Orientation is resolved first, then the player moves into window full screen with
            // the action bar and status bar hidden.
            orientationUtils.resolveByClick();
            videoPlayer.startWindowFullscreen(this, true, true);
        });
        // Called after build, so it replaces the builder's setIsTouchWiget(true) and turns off
        // touch gestures on the player.
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.getBackButton().setOnClickListener((view) -> { // 这里覆盖了返回键的默认实现
            onBackPressed();
        });

        // Starts the initial source straight away, which is why findViews shows the pause button
        // from the start.
        videoPlayer.startPlayLogic();
    }

    /**
     * Holds the activity only weakly. It advances a page only while that activity can still be
     * reached.
     */
    public class WeakActivityHandler extends Handler {

        public WeakReference<ReadTextActivity> activityRef;

        public WeakActivityHandler(ReadTextActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReadTextActivity activity = activityRef.get();
            if (activity != null) {
                playNextPage();
            }
        }
    }

    /**
     * Does nothing while looping is on, because the same track repeats. Example with 5 pages at
     * index 4: the index becomes 5, which is not below 5, so the pager stays on the last page.
     */
    public final void playNextPage() {
        if(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING")) {
            return;
        }
        currentPageIndex++;
        if(currentPageIndex < pages.size()) {
            // Changing the item fires onPageSelected, which builds that page's URL and queues its
            // audio.
            viewPager.setCurrentItem(currentPageIndex);
            EventBus.getDefault().postSticky(new BooleanBean(true));
        }
    }

    /**
     * Serves the prebuilt fragment list directly. Position n is fragment n, and the count is the
     * list size.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Fragment> sections;

        public SectionPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<Fragment> sections) {
            super(fm);
            this.sections = sections;
        }

        @Override
        public Fragment getItem(int position) {
            return sections.get(position);
        }

        @Override
        public int getCount() {
            return sections.size();
        }
    }


    /**
     * Builds one fragment per page and opens the pager on the page that matches the selected
     * section. The container is first widened to the full screen width.
     */
    public void initViewPager() {
        initView();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPagerContainer.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        viewPagerContainer.setLayoutParams(layoutParams);

        if(pages != null && pages.size() > 0) {
            if (pages != null && pages.size() > 0) {
                for (int i = 0; i < pages.size(); i++) {
                    // Pages are matched by page number. Example: if the section's page equals
                    // pages[3]'s page, currentPageIndex becomes 3 and that page's mp3 URL is built
                    // and played. If several pages match, the last one wins. If none match, the
                    // index stays 0.
                    if (selectedSection.getPage() == pages.get(i).getPage()) {
                        currentPageIndex = i;
                        audioUrl = ApiUrls.getTextbookUrl("mp3", pages.get(i).getGrade(), pages.get(i).getTerm(), "", pages.get(i).getMp3FileName());
                        // The source is only replaced when the player is not looping.
                        // playCurrentAudio below still posts the URL either way.
                        if (videoPlayer != null && !videoPlayer.isLooping()) {
                            videoPlayer.setUp(audioUrl, true, "");
                            videoPlayer.setLooping(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
                            videoPlayer.setSpeed(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED"));
                        }
                        playCurrentAudio();
                    }
                    // Every page gets a fragment, created with its list index and the constant 1.
                    fragments.add(ReadTextPageFragment.newInstance(pages.get(i), i, 1));
                }
                SectionPagerAdapter adapter = new SectionPagerAdapter(getSupportFragmentManager(), fragments);
                viewPager.setAdapter(adapter);
                // Position 0 is already the pager's default, so it is only set when the start page
                // is later in the list.
                if (currentPageIndex != 0) {
                    viewPager.setCurrentItem(currentPageIndex);
                }
            }
            // Keeps three pages on each side of the current one alive, and lets neighbours draw
            // into the padding so the scaled side pages stay visible.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setClipToPadding(false);
            viewPager.setPageTransformer(true, new ScalePageTransformer());
        }
    }

    /**
     * Wires the five control buttons to onClick, adds the dialog dismiss hook and the page-change
     * listener. It depends on findViews having run first.
     */
    public void bindListeners() {
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        rewindButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        if (settingDialog == null) {
            settingDialog = new AudioSettingDialog(ReadTextActivity.this);
        }
        if(settingDialog != null) {
            // If the settings were changed, the current page's audio is replayed with the new
            // options. Clearing the flag afterwards makes this happen once per change.
            settingDialog.setOnDismissListener((dialog) -> {
                if(SPUtils.getInstance().getBoolean("SP_AUDIO_CHANGED")) {
                    playCurrentAudio();
                    SPUtils.getInstance().put("SP_AUDIO_CHANGED", false);
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // 设置翻页监听

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Zero pixel offset means the page is at rest, so there is no direction to judge.
                if(positionOffsetPixels != 0) {
                    // scrollState holds the last value passed to onPageScrollStateChanged. lastPosition is the
                    // page recorded when that value arrived, and it tells the swipe direction.
                    if (scrollState != 1) {
                        // Only the settling phase is checked. When the pager settles away from the
                        // recorded page onto an untitled page, the title bar shows the remembered
                        // title.
                        if (scrollState == 2) {
                            if(lastPosition == position) {
                                System.out.println("ux==--> \u624b\u6307\u5de6\u6ed1 \u6574\u4f53\u9875\u9762--> \u9875\u9762\u5411\u53f3");
                            } else {
                                System.out.println("ux==--> \u624b\u6307\u53f3\u6ed1 \u6574\u4f53\u9875\u9762--> \u9875\u9762\u5411\u5de6");
                                if(StringUtils.isEmpty(pages.get(position).getTitle()) && !StringUtils.isEmpty(currentTitle)) {
                                    tvBaseTitle.setText(currentTitle);
                                }
                            }
                        }
                    }
                }
            }

            // Keeps both indices in step with the visible page, then stops the old audio before
            // queueing the new page's mp3.
            @Override
            public void onPageSelected(int position) {
                scrollPosition = position;
                currentPageIndex = position;
                if(!StringUtils.isEmpty(pages.get(position).getTitle())) {
                    tvBaseTitle.setText(pages.get(position).getTitle());
                } else {
                    // Only the page directly before is checked for a title. Example: titles "A",
                    // "", "" — at page 1 currentTitle becomes "A"; at page 2 the previous title is
                    // empty, so currentTitle keeps "A".
                    if(position > 0) {
                        if(!StringUtils.isEmpty(pages.get(position - 1).getTitle())) {
                            currentTitle = pages.get(position - 1).getTitle();
                            if(scrollState == 2) {
                                if(lastPosition == position) {
                                    System.out.println("ux==--> \u624b\u6307\u5de6\u6ed1 \u6574\u4f53\u9875\u9762--> \u9875\u9762\u5411\u53f3");
                                } else {
                                    System.out.println("ux==--> \u624b\u6307\u53f3\u6ed1 \u6574\u4f53\u9875\u9762--> \u9875\u9762\u5411\u5de6");
                                    if(StringUtils.isEmpty(pages.get(position).getTitle()) && !StringUtils.isEmpty(currentTitle)) {
                                        tvBaseTitle.setText(currentTitle);
                                    }
                                }
                            }
                        }
                    }
                }

                // The pause is posted before the new URL, so the old track stops even when the new
                // page has no valid recording.
                EventBus.getDefault().postSticky(new BooleanBean(true));
                audioUrl = ApiUrls.getTextbookUrl("mp3", pages.get(position).getGrade(), pages.get(position).getTerm(), "", pages.get(position).getMp3FileName());
                playCurrentAudio();
            }

            // Records the state and the page it started on. onPageScrolled and onPageSelected
            // compare against these to judge direction.
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                lastPosition = scrollPosition;
            }
        });
    }

    /**
     * Binds every view used elsewhere. The pause button is shown first, because setUpPlayer starts
     * playback.
     */
    public void findViews() {
        settingButton = findView(R.id.ib_setting);
        viewPagerContainer = findView(R.id.ll_viewpager);
        videoPlayer = findView(R.id.video_player);
        viewPager = findView(R.id.viewPager);
        playButton = findView(R.id.iv_play);
        pauseButton = findView(R.id.iv_pause);
        rewindButton = findView(R.id.iv_play_back15);
        forwardButton = findView(R.id.iv_play_forward15);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing when there is no player or no manager, so it can run from early sticky events.
     */
    public final void pausePlayback() {
        if(videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getGSYVideoManager().pause();
        }
    }

    /**
     * Sends playback through the StringBean event, so buttons, page changes and the settings
     * dialog all share one start path. A missing or non-mp3 URL shows a toast and pauses instead.
     */
    public final void playCurrentAudio() {
        if(StringUtils.isEmpty(audioUrl) || !audioUrl.endsWith("mp3")) {
            ToastUtils.showShort("\u672c\u9875\u65e0\u5f55\u97f3");
            pausePlayback();
            return;
        }
        EventBus.getDefault().postSticky(new StringBean(audioUrl));
    }

    /**
     * Scales pages by distance from the centre: position 0 gives 1.0, position 0.5 gives 0.84 +
     * 0.5 × 0.16 = 0.92, and position 1 gives 0.84.
     */
    public class ScalePageTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.84f;

        @Override
        public void transformPage(View page, float position) {
            // Positions of -1 and below also take this branch. Example: position -2 gives 0.84 +
            // (1 − 2) × 0.16 = 0.68, so far-left pages shrink below MIN_SCALE.
            if (position <= 1) {
                float scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
                page.setScaleX(scale);
                // Shifts side pages by twice their scale in pixels, towards the centre page.
                if (position > 0) {
                    page.setTranslationX(-scale * 2);
                } else if (position < 0) {
                    page.setTranslationX(scale * 2);
                }
                page.setScaleY(scale);
            } else { // (1,+Infinity]
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }
}
