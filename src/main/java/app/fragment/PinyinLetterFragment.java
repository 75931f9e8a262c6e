/*
 * Shows a grid of letter images that play a letter sound when tapped, plus a button that plays,
 * pauses and resumes an ABC song. Two players are used: videoPlayer plays raw resources (a jingle
 * at start, then letter sounds), and videoPlayer2 streams the song from ApiUrls.getAbcSongUrl()
 * and restarts it when it completes. playState tracks the song; resetPlayIcon, onClick,
 * playSecondVideo and the two sticky EventBus handlers move it between its three values and keep
 * ivAbcSong in step. Letter and song taps require a user with a non-empty openId; otherwise
 * LoginActivity is started.
 */
package app.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import teach.adapter.FinalsImageAdapter;
import app.config.DataManager;
import app.config2.AnimationUtils;
import app.config2.ApiUrls;
import com.selrivia.woaiphonics.model.VideoPauseAbcSongEvent;
import com.selrivia.woaiphonics.model.VideoSongIvEvent;
import app.widget.GridSpacingItemDecoration;
import zuo.biao.library.base.BaseFragment;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.view.MultiSampleVideo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class PinyinLetterFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public FinalsImageAdapter letterAdapter;
    public StandardGSYVideoPlayer videoPlayer;
    public ImageView ivAbcSong;
    public MultiSampleVideo videoPlayer2;
    /**
     * Only type 0 fills the grid; any other value leaves it empty.
     */
    public int type = 0;// 页面类型

    /**
     * letterIds holds every grid cell in order, including the -1 entries, and letterRawIds maps
     * image ids to sound ids.
     */
    public ArrayList<Integer> letterIds;
    public SparseArray<Integer> letterRawIds;
    /**
     * Goes to 1 in playSecondVideo or when resuming from 2, goes from 1 to 2 in resetPlayIcon, and
     * returns to 0 only on a VideoPauseAbcSongEvent.
     */
    public int playState = 0;//0初始状态1正在播放2暂停播放

    /**
     * Stores TYPE, which onCreateView reads back.
     */
    public static PinyinLetterFragment newInstance(int type) {
        PinyinLetterFragment pinyinLetterFragment = new PinyinLetterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        pinyinLetterFragment.setArguments(bundle);
        return pinyinLetterFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both players are released here, so neither can keep playing after the view is gone.
        if (videoPlayer != null) {
            videoPlayer.getCurrentPlayer().release();
        }
        if (videoPlayer2 != null) {
            videoPlayer2.getCurrentPlayer().release();
        }
        // Undoes the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Pausing the letter player and then calling resetPlayIcon moves a playing song to state
        // 2. A later tap on the song button then resumes the song instead of restarting it.
        pauseVideoPlayer();
        resetPlayIcon();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.pinyin_letter_fragment);
        argument = getArguments();
        if (argument != null) {
            // type must be set before setupRecyclerView, which builds the grid from it.
            type = argument.getInt("TYPE");
        }
        // The order matters: bindViews finds the views the later steps use, and setupRecyclerView
        // creates letterAdapter, which bindClickListeners needs.
        bindViews();
        setupRecyclerView();
        initVideoPlayer();
        initSecondVideoPlayer();
        bindClickListeners();

        String audioUri = "rawresource://" + getActivity().getPackageName() + "/" + R.raw.aaidingdong;

        videoPlayer.setUp(audioUri, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());

        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Loads the raw sound looked up for position into videoPlayer and starts it. It then calls
     * resetPlayIcon, so a playing ABC song is paused and moved to state 2.
     */
    public final void playLetterAudio(int position) {
        String audioUri = "rawresource://" + getActivity().getPackageName() + "/" + letterRawIds.get(position);
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());

        videoPlayer.setUp(audioUri, true, "");
        videoPlayer.startPlayLogic();
        resetPlayIcon();
        if (playState == 1) {
            playState = 2;
        }
    }


    /**
     * Sets up the jingle from R.raw.aaidingdong, switches the player manager to Exo2 with raw
     * playback enabled, applies the same option set used for the song player, and starts playback.
     */
    public final void initVideoPlayer() {
        String audioUri = "rawresource://" + getActivity().getPackageName() + "/" + R.raw.aaidingdong;
        videoPlayer.setUp(audioUri, true, "");
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        GSYVideoManager.instance().enableRawPlay(context.getApplicationContext());

        new GSYVideoOptionBuilder()
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .build(this.videoPlayer);

        videoPlayer.startPlayLogic();
    }

    public final void initSecondVideoPlayer() {
        // Set up with an empty URL; playSecondVideo supplies the song URL later.
        videoPlayer2.setUp("", true, "");
        new GSYVideoOptionBuilder()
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
                        dismissProgressDialog();
                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        playSecondVideo();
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
                        // Logs the first two callback arguments, which requires at least two to be
                        // passed.
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);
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
                .build(this.videoPlayer2);

        videoPlayer2.startPlayLogic();
    }

    /**
     * When type is not 0, both arrays are nulled, so letterIds and letterRawIds stay empty and the
     * grid shows nothing.
     */
    public void setupRecyclerView() {
        // The two arrays run in parallel, with 32 entries each and -1 in the same positions, so
        // the image and sound at one index belong together.
        int[] imgs1 = {R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d, R.drawable.e, R.drawable.f, R.drawable.g, -1, R.drawable.h, R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.m, R.drawable.n, -1, R.drawable.o, R.drawable.p, R.drawable.q, -1, R.drawable.r, R.drawable.s, R.drawable.t, -1, R.drawable.u, R.drawable.v, R.drawable.w, -1, R.drawable.x, R.drawable.y, R.drawable.z, -1};
        int[] soundIds1 = {R.raw.a, R.raw.b, R.raw.c, R.raw.d, R.raw.e, R.raw.f, R.raw.g, -1, R.raw.h, R.raw.i, R.raw.j, R.raw.k, R.raw.l, R.raw.m, R.raw.n, -1, R.raw.o, R.raw.p, R.raw.q, -1, R.raw.r, R.raw.s, R.raw.t, -1, R.raw.u, R.raw.v, R.raw.w, -1, R.raw.x, R.raw.y, R.raw.z, -1};
        if (type != 0) {
            imgs1 = null;
            soundIds1 = null;
        }
        letterIds = new ArrayList<>();
        letterRawIds = new SparseArray<>();
        if(imgs1 != null && soundIds1 != null) {
            // The -1 entries still go into letterIds and take grid cells: with 4 columns they end
            // rows 2 and 4 to 8. Only real image ids get a letterRawIds entry.
            for (int i = 0; i < imgs1.length; i++) {
                letterIds.add(imgs1[i]);
                if(imgs1[i] != -1) {
                    letterRawIds.put(imgs1[i], soundIds1[i]);
                }
            }
        }

        letterAdapter = new FinalsImageAdapter(context, R.layout.item_finals, letterIds);
        int spanCount = 4;
        // GridLayoutManager is a LinearLayoutManager, so the vertical orientation set through this
        // variable applies to the grid.
        LinearLayoutManager manager = new GridLayoutManager(context, spanCount);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, 5));
        recyclerView.setAdapter(letterAdapter);
        recyclerView.setLayoutManager(manager);
    }

    public void bindClickListeners() {
        letterAdapter.setItemClickListener((view, position) -> {
            // A user with a non-empty openId counts as logged in here. Otherwise the tap opens
            // LoginActivity and plays nothing.
            User user = DataManager.getInstance().getUser();
            if (user != null && !StringUtils.isEmpty(user.getOpenId())) {
                AnimationUtils.shake(view);
                if(letterRawIds.get(position) != -1) {
                    playLetterAudio(position);
                }
            } else {
                startActivity(LoginActivity.newIntent(context));
            }
        });

        // The fragment's own onClick handles the song button.
        findView(R.id.llyt_abc_song).setOnClickListener(PinyinLetterFragment.this);
    }


    public void bindViews() {
        recyclerView = findView(R.id.recyclerview);
        videoPlayer = findView(R.id.video_player);
        videoPlayer2 = findView(R.id.video_player2);

        ivAbcSong = findView(R.id.iv_abc_song);
    }

    /**
     * Pauses only videoPlayer, which plays the letter sounds and the jingle; resetPlayIcon pauses
     * the song player.
     */
    public final void pauseVideoPlayer() {
        if (videoPlayer != null && videoPlayer.getGSYVideoManager() != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llyt_abc_song) {//abc歌
            User user = DataManager.getInstance().getUser();
            if (user != null && !StringUtils.isEmpty(user.getOpenId())) {
                // The letter player is paused first so the two players never sound together.
                pauseVideoPlayer();
                // There are three cases. State 1 pauses the song, and resetPlayIcon moves it to 2.
                // State 2 resumes through the manager. Any other state starts the song from the
                // beginning through playSecondVideo.
                if(videoPlayer2 != null && videoPlayer2.getGSYVideoManager() != null && playState == 1) {
                    resetPlayIcon();
                } else {
                    if(videoPlayer2 != null && videoPlayer2.getGSYVideoManager() != null && playState == 2) {
                        try {
                            videoPlayer2.getGSYVideoManager().start();
                            ivAbcSong.setImageResource(R.drawable.abcsong_pause);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            playSecondVideo();
                        }
                        playState = 1;
                    } else {
                        playSecondVideo();
                    }
                    // Reached in both the resume and start cases, so the icon shows pause whenever
                    // the song starts or resumes.
                    ivAbcSong.setImageResource(R.drawable.abcsong_pause);
                }
            } else {
                startActivity(LoginActivity.newIntent(context));
                return;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoPauseAbcSongEvent event) {
        // resetPlayIcon first pauses a playing song. The state is then forced to 0, so the next
        // tap restarts the song instead of resuming it.
        resetPlayIcon();
        playState = 0;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoSongIvEvent event) {
        // Only swaps the icon; playState is unchanged.
        ivAbcSong.setImageResource(R.drawable.abcsong_play);
    }

    /**
     * 重置播放按钮
     **/
    public final void resetPlayIcon() {
        ivAbcSong.setImageResource(R.drawable.abcsong_play);
        // playState is checked before it is moved to 2; swapping these two steps would leave a
        // playing song running.
        if(videoPlayer2 != null && videoPlayer2.getGSYVideoManager() != null && playState == 1) {
            videoPlayer2.getCurrentPlayer().onVideoPause();
        }
        if (playState == 1) {
            playState = 2;
        }
    }

    public final void playSecondVideo() {
        // The state is set before pauseVideoPlayer and setUp, so the song counts as playing from
        // this call on, even while it loads.
        playState = 1;
        pauseVideoPlayer();
        videoPlayer2.setUp(ApiUrls.getAbcSongUrl(), true, "");
        videoPlayer2.startPlayLogic();
    }
}
