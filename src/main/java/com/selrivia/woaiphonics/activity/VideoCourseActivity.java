/*
 * Sets up the player from a layout, configures it once with GSYVideoOptionBuilder, and fills a
 * two-page pager with the course list and intro fragments. The list posts a sticky
 * VideoCourseGroup carrying the rows and an index; onEvent is the only place mVideoCourseList is
 * set, and play, the banner and auto-advance all read it. mCurPlayPosition records the row last
 * passed to play so completion can move on to the next, and each banner-started or automatic play
 * posts an IntBean with its row. Rotation handling stays off until a video is prepared.
 */
package com.selrivia.woaiphonics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;
import com.selrivia.woaiphonics.util.ToastUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.DataManager;
import app.config2.ApiUrls;
import app.fragment.VideoCourseIntroFragment;
import app.fragment.VideoCourseListFragment;
import app.model.BoolArgBean;
import app.model.IntBean;
import app.model.VideoCourseGroup;
import zuo.biao.library.base.BaseActivity;

/**
 * 视频课程: the player above the tabs 选择课程 / 课程简介. Plays the row the list posts (VideoCourseGroup; index 100
 * only keeps the list), and on completion the next row, highlighted through IntBean.
 */
public class VideoCourseActivity extends BaseActivity {

    private String[] mTitles = {"选择课程", "课程简介"};
    private ImageView bannerIv;
    private StandardGSYVideoPlayer videoPlayer;
    private OrientationUtils orientationUtils;
    private List<VideoCourseItemBean> mVideoCourseList;
    /**
     * Set by play even when the URL is refused, and auto-advance counts from it.
     */
    private int mCurPlayPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eng_video_course_fragment);
        bannerIv = findView(R.id.iv_banner, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until the list has delivered its rows.
                if (mVideoCourseList != null && mVideoCourseList.size() > 0) {
                    play(0);
                    // Tells the list to mark row 0, since play itself posts nothing.
                    EventBus.getDefault().post(new IntBean(0));
                }
            }
        });
        videoPlayer = findView(R.id.video_player);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Disabled here and enabled again in onPrepared, once a video is ready.
        orientationUtils.setEnable(false);
        new GSYVideoOptionBuilder().setIsTouchWiget(true).setRotateViewAuto(false).setLockLand(false)
                .setAutoFullWithSize(true).setShowFullAnimation(false).setNeedLockFull(true).setCacheWithPlay(true)
                .setStartAfterPrepared(true).setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        orientationUtils.setEnable(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        orientationUtils.backToProtVideo();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        int next = mCurPlayPosition + 1;
                        // Stops after the last row, or when the list has not arrived.
                        if (mVideoCourseList == null || next >= mVideoCourseList.size()) {
                            return;
                        }
                        // As in EngVideoCourseMainFragment: past the public rows only an "INVALID" member stops.
                        User user = DataManager.getInstance().getUser();
                        // Finishing row 0 always advances to row 1, and a missing user is never
                        // stopped; finishing row 1 goes on to row 2 only if the member status is
                        // not INVALID.
                        if (next > 1 && user != null && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                            return;
                        }
                        play(next);
                        EventBus.getDefault().post(new IntBean(next));
                    }
                }).build(videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                videoPlayer.startWindowFullscreen(context, true, true);
            }
        });

        ViewPager viewPager = findView(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? VideoCourseListFragment.newInstance() : VideoCourseIntroFragment.newInstance();
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // Keeps both pages created whichever one is shown.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findView(R.id.tabLayout)).setupWithViewPager(viewPager);
        // Registered last, after the views exist; as the event is sticky, a VideoCourseGroup
        // posted earlier is delivered at once.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCourseGroup group) {
        mVideoCourseList = group.getItems();
        // Any other index starts that row at once: index 3 plays row 3 without posting an IntBean.
        if (group.getIndex() != 100) {
            play(group.getIndex());
        }
    }

    /** The 27 local rows are the phonics videos; the rows after them come from course/list. */
    private void play(int position) {
        mCurPlayPosition = position;
        // The base URL with every "api" replaced by "Attachment", then a folder chosen by row:
        // position 26 goes under phonics/ and 27 under course/, followed by the row's file name.
        String url = ApiUrls.baseUrl.replace("api", "Attachment") + (position < 27 ? "phonics/" : "course/")
                + mVideoCourseList.get(position).getFileName();
        // A file name not ending in mp4, an empty one included, shows a toast and leaves the
        // banner and the current video as they were, though mCurPlayPosition has already moved.
        if (!url.endsWith("mp4")) {
            ToastUtils.showShort("暂无视频，请重新尝试");
            return;
        }
        bannerIv.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        // The second argument turns on caching of the played file, matching setCacheWithPlay.
        videoPlayer.getCurrentPlayer().setUp(url, true, "");
        videoPlayer.getCurrentPlayer().startPlayLogic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from login or recharge: the rows redraw their listen/lock icons.
        EventBus.getDefault().post(new BoolArgBean(true));
    }

    @Override
    protected void onPause() {
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Undoes a landscape rotation before leaving fullscreen or the screen.
        orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the sticky group makes the next visit wait for a fresh post instead of
        // replaying this visit's rows and index.
        EventBus.getDefault().removeStickyEvent(VideoCourseGroup.class);
        videoPlayer.getCurrentPlayer().release();
        orientationUtils.releaseListener();
    }
}
