/*
 * Runs a letter-learning screen with a four-column grid of letter images, one player for
 * per-letter videos stored as raw resources, and a second player for a song streamed from a URL
 * built by ApiUrls. Taps on a letter or on the song button first check DataManager for a user with
 * a non-empty openId, and open LoginActivity when there is none. Letter playback and the song
 * pause each other, and playState records where the song is. Sticky EventBus events can pause the
 * song and reset its button icon. onPause pauses both players, and onDestroy releases the letter
 * player and unregisters from EventBus.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.view.MultiSampleVideo;

import teach.adapter.FinalsImageAdapter;
import com.selrivia.woaiphonics.model.VideoPauseAbcSongEvent;
import com.selrivia.woaiphonics.model.VideoSongIvEvent;
import app.config.DataManager;
import app.config2.AnimationUtils;
import app.config2.ApiUrls;
import app.widget.GridSpacingItemDecoration;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class EngPinYinAndLetterActivity extends zuo.biao.library.base.BaseActivity implements View.OnClickListener, zuo.biao.library.interfaces.OnBottomDragListener {

    public RecyclerView recyclerView;
    public StandardGSYVideoPlayer videoPlayer;
    public MultiSampleVideo sampleVideo;
    public FinalsImageAdapter adapter;
    /**
     * Drawable ids in grid order, including the -1 entries, passed unchanged to
     * FinalsImageAdapter.
     */
    public ArrayList<Integer> resourceIds;
    /**
     * Maps each drawable id other than -1 to the raw video id at the same index of letterVideos,
     * so 26 keys are filled.
     */
    public SparseArray<Integer> rawIdMap;
    public ImageView playButtonIcon;

    /**
     * Stores the title under "INTENT_TITLE", the key that onCreate reads back.
     */
    public static Intent createIntent(Context context,String intentTitle) {
        return new Intent(context, EngPinYinAndLetterActivity.class)
                .putExtra("INTENT_TITLE", intentTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_pinyinandletter_activity, this);
        intent = getIntent();
        intent.getStringExtra("INTENT_TITLE");
        // bindViews must run first because every setup method after it dereferences the bound
        // views, and setupRecyclerView must run before setupClickListeners because the listener is
        // attached to the adapter it creates.
        bindViews();
        setupRecyclerView();
        setupClickListeners();
        setupVideoPlayer();
        setupSampleVideo();
        setupClickListeners();

        // Initialize video player
        getActivity();
        String source1 = "rawresource://" + getPackageName() + "/" + R.raw.a;
        videoPlayer.setUp(source1, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());
        // Registration comes last because sticky events are delivered during register, and both
        // handlers write to playButtonIcon, which must already be bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // This mirrors onCreate: the player is released and the register(this) call made there is paired
        // with unregister(this).
        super.onDestroy();
        // 释放播放器资源
        if (videoPlayer != null) {
            // The release goes through getCurrentPlayer(), which is also how pauseVideo reaches
            // the player.
            videoPlayer.getCurrentPlayer().release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPauseAbcSongEvent event) {
        // pauseSample may first move the state from 1 to 2, and the state is then forced to 0.
        // Because of this, the next tap on the song button calls playSample and starts the song
        // over instead of resuming it.
        pauseSample();
        playState = 0;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoSongIvEvent event) {
        // Only the icon changes, and playState keeps its value.
        playButtonIcon.setImageResource(R.drawable.abcsong_play);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both players pause when the screen leaves the foreground, but pauseSample pauses the
        // song only while playState is 1.
        pauseVideo();
        pauseSample();
    }

    /**
     * This is called from onAutoComplete. When the song ends, playSample sets up the URL again and
     * starts it, so the song repeats for as long as the screen is open.
     */
    private static void restartSample(EngPinYinAndLetterActivity activity) {
        activity.playSample();
    }

    /**
     * 播放资源文件中的视频
     */
    public final void playResource(int i) {
        getActivity();
        // The argument i is used as a key into rawIdMap, whose keys are drawable ids, and the raw
        // id found there becomes the URI path.
        String source1 = "rawresource://" + getPackageName() + "/" + rawIdMap.get(i);  // 动态引用 raw 资源
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());
        videoPlayer.setUp(source1, true, "");
        videoPlayer.startPlayLogic();
        // Starting a letter video pauses the song, and pauseSample already turns state 1 into 2.
        pauseSample();
        if (playState == 1)
            playState = 2;
    }

    /**
     * Sets up the letter player with the video for "a" and starts it at once, so the screen opens
     * playing that clip.
     */
    public final void setupVideoPlayer() {
        getActivity();
        // 设置视频源
        String source1 = "rawresource://" + getPackageName() + "/" + R.raw.a;

        videoPlayer.setUp(source1, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());
        GSYVideoOptionBuilder videoOptionBuilder = new GSYVideoOptionBuilder();
        // 设置是否开启小屏拖动
        videoOptionBuilder.setIsTouchWiget(true)
                // 设置是否开启旋转
                .setRotateViewAuto(false)
                // 设置是否锁定横屏
                .setLockLand(false)
                // 设置是否根据视频尺寸自动选择全屏方向
                .setAutoFullWithSize(true)
                // 设置退出全屏是否开启过渡动画
                .setShowFullAnimation(false)
                // 设置是否需要全屏锁定屏幕功能
                .setNeedLockFull(true)
                // 边播边缓存
                .setCacheWithPlay(true)
                // 准备完成自动播放
                .setStartAfterPrepared(true)
                .build(videoPlayer);
        videoPlayer.startPlayLogic();
    }

    public final void setupSampleVideo() {
        // The empty URL is only a placeholder, because playSample sets the real song URL before
        // any playback.
        sampleVideo.setUp("", true, "");
        GSYVideoOptionBuilder videoOptionBuilder = new GSYVideoOptionBuilder();
        // 设置是否开启小屏拖动
        videoOptionBuilder.setIsTouchWiget(true)
                // 设置是否开启旋转
                .setRotateViewAuto(false)
                // 设置是否锁定横屏
                .setLockLand(false)
                // 设置是否根据视频尺寸自动选择全屏方向
                .setAutoFullWithSize(true)
                // 设置退出全屏是否开启过渡动画
                .setShowFullAnimation(false)
                // 设置是否需要全屏锁定屏幕功能
                .setNeedLockFull(true)
                // 边播边缓存
                .setCacheWithPlay(true)
                // 准备完成自动播放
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
                        // Once the song is prepared, the progress dialog is dismissed. The only
                        // other callbacks that act are onAutoComplete and onQuitFullscreen.
                        EngPinYinAndLetterActivity.this.dismissProgressDialog();
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        restartSample(EngPinYinAndLetterActivity.this);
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
                        // Logs the first two extra arguments passed with the fullscreen-exit
                        // callback.
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[0]);
                        Debuger.printfError("***** " + "onQuitFullscreen" + " **** " + objects[1]);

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
                })
                .build(sampleVideo);
        sampleVideo.startPlayLogic();
    }

    public void setupRecyclerView() {
        // The array has 32 cells, read as 8 rows of 4 that match the grid's span count: a–d, e–g
        // plus -1, h–k, l–n plus -1, and so on up to x–z plus -1.
        int[] letterExample = {
                R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
                R.drawable.e, R.drawable.f, R.drawable.g, -1,
                R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k,
                R.drawable.l, R.drawable.m, R.drawable.n, -1,
                R.drawable.o, R.drawable.p, R.drawable.q, -1,
                R.drawable.r, R.drawable.s, R.drawable.t, -1,
                R.drawable.u, R.drawable.v, R.drawable.w, -1,
                R.drawable.x, R.drawable.y, R.drawable.z, -1
        };
        // This array runs parallel to letterExample, so index k holds the raw video for the
        // drawable at index k, and the -1 entries line up.
        int[] letterVideos = {
                R.raw.a, R.raw.b, R.raw.c, R.raw.d,
                R.raw.e, R.raw.f, R.raw.g, -1,
                R.raw.h, R.raw.i, R.raw.j, R.raw.k,
                R.raw.l, R.raw.m, R.raw.n, -1,
                R.raw.o, R.raw.p, R.raw.q, -1,
                R.raw.r, R.raw.s, R.raw.t, -1,
                R.raw.u, R.raw.v,R.raw.w, -1,
                R.raw.x, R.raw.y, R.raw.z, -1
        };
        resourceIds = new ArrayList<>();
        rawIdMap = new SparseArray<>();
        // The bound 32 is the length of both arrays. A -1 entry is still added to resourceIds, so
        // it takes a grid cell, but it gets no rawIdMap key.
        for (int i = 0; i < 32; i++) {
            resourceIds.add(letterExample[i]);
            if (letterExample[i] != -1)
                rawIdMap.put(letterExample[i], letterVideos[i]);
        }
        adapter = new FinalsImageAdapter(context, R.layout.item_finals, resourceIds);
        // Four columns split the 32 entries into the 8 rows laid out above, and the spacing
        // decoration is given the same span count of 4.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(context, 4);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, 10, 5));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setupClickListeners() {
        adapter.setItemClickListener((view,position) -> {
            User user = DataManager.getInstance().getUser();
            // Playback needs a logged-in user. When there is no user, or its openId is empty,
            // the login screen opens and the tap does nothing else.
            if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                startActivity(LoginActivity.newIntent(context));
                return;
            }
            // The tapped cell shakes before the lookup decides whether a video plays.
            AnimationUtils.shake(view);
            if(rawIdMap.get(position)!=-1)  playResource(position);
        });

            // The song button is handled by this activity's onClick.
            findViewById(R.id.llyt_abc_song).setOnClickListener(this);
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // A right-to-left drag does nothing, and a left-to-right drag closes the screen.
        if (rightToLeft) {
        } else finish();
    }

    public void bindViews() {
        // initView from the base activity runs before the view lookups.
        initView();
        recyclerView = findViewById(R.id.recyclerview);
        videoPlayer = findViewById(R.id.video_player);
        sampleVideo = findViewById(R.id.video_player2);
        TextView textView = findViewById(R.id.tv_abc_song);
        playButtonIcon = findViewById(R.id.iv_abc_song);
    }

    public final void pauseVideo() {
        // This is used in onPause and before the song starts, and it does nothing when the player
        // or its manager is missing.
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
    }
    /**
     * Song state: 0 means not started, 1 means playing, and 2 means paused after playing.
     * playSample sets 1, pauseSample moves 1 to 2, and the VideoPauseAbcSongEvent resets it to 0.
     */
    public int playState = 0;
    // 暂停播放方法
    public final void pauseSample() {
        // 更改图标
        playButtonIcon.setImageResource(R.drawable.abcsong_play);
        // The player is paused and the state moved to 2 only from state 1, so calls in state 0 or
        // 2 leave the state unchanged.
        if (sampleVideo != null && sampleVideo.getGSYVideoManager() != null && playState == 1) {
            sampleVideo.getCurrentPlayer().onVideoPause();
        }
        if (playState == 1) {
            playState = 2;
        }
    }

    public final void playSample() {
        // The state is set to 1 before anything starts. The letter video is paused so the two
        // never play together, and the URL is set again so the song starts from the beginning. The
        // caller sets the icon.
        playState = 1;
        pauseVideo();
        sampleVideo.setUp(ApiUrls.getAbcSongUrl(), true, "");
        sampleVideo.startPlayLogic();
    }

    @Override
    public void onClick(View view) {
        // The song button works as a toggle on playState. From 1 it pauses and moves to 2. From 2
        // it resumes through the manager and moves to 1. From 0 it starts fresh through
        // playSample. For example, three taps go 0→1, 1→2 and 2→1.
        if (view.getId() == R.id.llyt_abc_song) {
            User user = DataManager.getInstance().getUser();
            if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                startActivity(LoginActivity.newIntent(context));
                return;
            }
            // 暂停播放
            pauseVideo();
                if (sampleVideo != null && sampleVideo.getGSYVideoManager() != null && playState == 1) {
                    pauseSample();
                } else {
                    if (sampleVideo != null && sampleVideo.getGSYVideoManager() != null && playState == 2) {
                        try {
                            // Resuming continues from the paused position. If the manager throws
                            // IllegalStateException, the song is restarted from the beginning
                            // through playSample.
                            sampleVideo.getGSYVideoManager().start();
                            playButtonIcon.setImageResource(R.drawable.abcsong_pause);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            playSample();
                        }
                        // The state becomes 1 both after a resume and after the fallback, which
                        // also sets 1 itself.
                        playState = 1;

                    } else {
                        playSample();
                    }
                    // Both the resume path and the fresh-start path end with the "pause" icon
                    // showing.
                    playButtonIcon.setImageResource(R.drawable.abcsong_pause);
                }
        }
    }
}
