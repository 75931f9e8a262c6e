/*
 * Shows a four-column grid of letter pictures and plays each letter's bundled audio clip when it
 * is tapped, plus an ABC song streamed from a server URL on a second player. `onCreateView` finds
 * the views, builds the grid data, configures both players, wires the click handlers and then
 * registers with EventBus. The two players are kept from sounding together: starting either one
 * pauses the other. `mSongPlay` records the song's state across taps, pauses and EventBus events.
 * Both actions need a logged-in user and otherwise open the login screen, and `onDestroyView`
 * releases both players and unregisters.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.adapter.FinalsAdapter;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoPauseAbcSongEvent;
import com.selrivia.woaiphonics.model.VideoSongIvEvent;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.AnimationUtils;
import app.widget.GridSpacingItemDecoration;
import com.selrivia.woaiphonics.view.MultiSampleVideo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

import zuo.biao.library.base.BaseFragment;

public class PinYinAndLetterFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerview;
    private FinalsAdapter adapter;
    /**
     * Drawable ids in grid order, with -1 marking blank cells; it is handed straight to the
     * adapter.
     */
    private ArrayList<Integer> arrayList;
    /**
     * Maps a letter's drawable id to its raw audio id; blank cells get no entry, so a lookup with
     * default -1 tells a playable cell from a blank one.
     */
    private SparseArray<Integer> sparseArray;
    private StandardGSYVideoPlayer videoPlayer;
    private MultiSampleVideo videoPlayerSong;

    public static final String TYPE = "TYPE";
    /**
     * Picks the letter set from the arguments; only 0 fills the arrays, and any other value leaves
     * the grid empty and the map with no entries.
     */
    private int type = 0;
    private TextView tvAbcSong;
    private ImageView ivAbcSong;

    public PinYinAndLetterFragment() {
        //Required empty public constructor
    }

    /**
     * 创建一个新实例
     *
     * @return
     */
    public static PinYinAndLetterFragment createInstance(int type) {
        PinYinAndLetterFragment fragment = new PinYinAndLetterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.pinyin_letter_fragment);
        this.argument = this.getArguments();
        if (argument != null) {
            type = argument.getInt(TYPE);
        }
        // 内容
        initView();
        initData();
        aboutVideo();
        aboutVideoSong();
        // 事件
        initEvent();
        String url = "rawresource://" + getActivity().getPackageName() + "/" + R.raw.a;
        videoPlayer.setUp(url, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //开启raw无磁盘缓存
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());
        // 注册一个订阅者/必须加上这行代码,订阅者才能接收到事件通知
        EventBus.getDefault().register(this);
        return this.view;
    }

    /**
     * Points the letter player at the bundled clip `R.raw.a` through a rawresource URL, selects
     * the Exo2 player manager, enables raw playback and starts it once the options are built.
     */
    private void aboutVideo() {
        String url = "rawresource://" + getActivity().getPackageName() + "/" + R.raw.a;
        videoPlayer.setUp(url, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //开启raw无磁盘缓存
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .build(videoPlayer);

        videoPlayer.startPlayLogic();
    }

    /**
     * Builds the song player with an empty URL so the options and callbacks are attached; the real
     * song URL is only set in `playAudioByUriSong`.
     */
    private void aboutVideoSong() {
        videoPlayerSong.setUp("", true, "");

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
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
                    public void onPrepared(String url, Object... objects) {
                        // Closes any progress dialog once the song is ready to play.
                        dismissProgressDialog();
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
                    public void onClickStopFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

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
                    public void onAutoComplete(String url, Object... objects) {
                        // When the song ends it starts again: `playAudioByUriSong` reloads the
                        // URL, sets the state back to playing and pauses the letter player.
                        playAudioByUriSong();
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {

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
                .build(videoPlayerSong);

        videoPlayerSong.startPlayLogic();
    }

    private int mSongPlay = 0;

    // 暂停字母音频
    private void pauseAudio() {
        // Skips the pause when the player or its manager is missing.
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    /**
     * Always resets the icon to "play", but only pauses when the song is playing (state 1), and
     * then moves the state to 2 (paused), which a later tap resumes instead of reloading.
     */
    private void pauseAudioSong() {
        ivAbcSong.setImageResource(R.drawable.abcsong_play);
        if (videoPlayerSong != null && videoPlayerSong.getGSYVideoManager() != null && mSongPlay == 1) {
            videoPlayerSong.getCurrentPlayer().onVideoPause();
        }
        // States 0 and 2 stay as they are, so calling this while idle or already paused changes
        // nothing but the icon.
        if (mSongPlay == 1) {
            mSongPlay = 2;
        }
    }

    /**
     * EventBus的接收事件处理方法，暂停ABC歌曲
     *
     * @param videoPauseEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPauseAbcSongEvent videoPauseEvent) {
        // After pausing, the state is forced to 0, so the next tap reloads the song from its URL
        // instead of resuming it.
        pauseAudioSong();
        mSongPlay = 0;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoSongIvEvent videoSongIvEvent) {
        // Only resets the icon; the play state and the player are left alone.
        ivAbcSong.setImageResource(R.drawable.abcsong_play);
    }

    /**
     * `localResId` is the tapped cell's drawable id; the caller plays only ids that have a
     * mapping, and the raw id found in `sparseArray` forms the URL. The song is paused afterwards
     * so only the letter sounds.
     */
    private void playAudioByUri(int localResId) {
        String url = "rawresource://" + getActivity().getPackageName() + "/" + sparseArray.get(localResId);
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        //开启raw无磁盘缓存
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());
        videoPlayer.setUp(url, true, "");
        videoPlayer.startPlayLogic();
        pauseAudioSong();
        if (mSongPlay == 1) {
            mSongPlay = 2;
        }
    }

    private void playAudioByUriSong() {
        // The state is set to playing before the letter player is paused and the song URL loaded,
        // so callers see state 1 as soon as this runs.
        mSongPlay = 1;
        pauseAudio();
        videoPlayerSong.setUp(HttpRequest.getABCSongUrl(), true, "");
        videoPlayerSong.startPlayLogic();
    }

    @Override
    public void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayerSong = findViewById(R.id.video_player2);
        tvAbcSong = findViewById(R.id.tv_abc_song);
        ivAbcSong = findViewById(R.id.iv_abc_song);
    }

    @Override
    public void initData() {
        // Thirty-two entries laid out for four columns, where each -1 pads the end of a row: a b c
        // d / e f g _ / h i j k / l m n _ / o p q _ / r s t _ / u v w _ / x y z _.
        final int[] initials = new int[]{R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, -1,
                R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, -1,
                R.drawable.o, R.drawable.p, R.drawable.q, -1, R.drawable.r, R.drawable.s, R.drawable.t, -1,
                R.drawable.u, R.drawable.v, R.drawable.w, -1, R.drawable.x, R.drawable.y, R.drawable.z, -1};

        // Parallel to `initials`: the same index holds the same letter's audio, and the -1 entries
        // sit at the same positions.
        final int[] initialsRaw = new int[]{R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, -1,
                R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l, R.raw.m, R.raw.n, -1,
                R.raw.o, R.raw.p, R.raw.q, -1, R.raw.r, R.raw.s, R.raw.t, -1,
                R.raw.u, R.raw.v, R.raw.w, -1, R.raw.x, R.raw.y, R.raw.z, -1};
        int[] arr = null;
        int[] arrRaw = null;
        switch (type) {
            case 0:
                arr = initials;
                arrRaw = initialsRaw;
                break;
        }

        arrayList = new ArrayList<>();
        sparseArray = new SparseArray<>();
        if (null != arr && null != arrRaw) {
            for (int i = 0; i < arr.length; i++) {
                arrayList.add(arr[i]);
                // Blank cells go into the grid list but not into the audio map.
                if (arr[i] != -1) {
                    sparseArray.put(arr[i], arrRaw[i]);
                }
            }
        }
        adapter = new FinalsAdapter(context, R.layout.item_finals, arrayList);
        // The span of 4 must match the row padding in the arrays and the span passed to
        // `GridSpacingItemDecoration`.
        GridLayoutManager mManager = new GridLayoutManager(context, 4);
        mManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(4, 10, 5));
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 唱ABc歌
            case R.id.llyt_abc_song:
                // The song button needs a user with a non-empty openId; otherwise the login screen
                // opens.
                User user = DataManager.getInstance().getCurrentUser();
                if (user != null && !StringUtils.isEmpty(user.getOpenId())) {
                    pauseAudio();
                    // State 1 (playing): this tap pauses the song and moves the state to 2.
                    if (videoPlayerSong != null && videoPlayerSong.getGSYVideoManager() != null && mSongPlay == 1) {
                        pauseAudioSong();
                    } else {
                        // State 2 (paused): resume through the manager. If the manager throws
                        // `IllegalStateException`, the song reloads from its URL. Either way the
                        // state becomes 1.
                        if (videoPlayerSong != null && videoPlayerSong.getGSYVideoManager() != null && mSongPlay == 2) {
                            try {
                                videoPlayerSong.getGSYVideoManager().start();
                                ivAbcSong.setImageResource(R.drawable.abcsong_pause);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                playAudioByUriSong();
                            }
                            mSongPlay = 1;
                        } else {
                            // State 0 (never started, or reset by an event) loads the song from
                            // its URL.
                            playAudioByUriSong();
                        }
                        // The icon shows "pause" after both a resume and a fresh start.
                        ivAbcSong.setImageResource(R.drawable.abcsong_pause);
                    }
                } else {
                    startActivity(LoginActivity.createIntent(context));
                }
                break;
        }
    }

    @Override
    public void initEvent() {
        // The adapter passes the tapped cell's drawable id. Any tap by a logged-in user shakes the
        // cell, but blank cells have no map entry and play nothing.
        adapter.setMyOnClickListener((view, localResId) -> {
            User user = DataManager.getInstance().getCurrentUser();
            if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                startActivity(LoginActivity.createIntent(context));
            } else {
                AnimationUtils.shake(view);
                if (sparseArray.get(localResId, -1) != -1) {
                    playAudioByUri(localResId);
                }

            }
        });
        findViewById(R.id.llyt_abc_song).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases each player's current instance before unregistering from EventBus, which
        // balances the registration in `onCreateView`.
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (videoPlayerSong != null) {
            videoPlayerSong.getCurrentPlayer().release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Pauses both players before `super.onPause()`; a playing song moves to state 2, so the
        // next tap resumes it.
        pauseAudio();
        pauseAudioSong();
        super.onPause();
    }


}
