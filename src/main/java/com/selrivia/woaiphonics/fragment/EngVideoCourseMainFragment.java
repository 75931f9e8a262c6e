/*
 * Hosts a video player above a two-tab pager (course list and course introduction) and plays
 * course videos named in sticky EventBus events. A VideoEvent supplies the playlist and position,
 * and the video URL is built from the API base. When a video finishes, playback walks forward
 * through the playlist, gated past index 1 by membership, and posts an IntBean so the list can
 * highlight the new row. Tapping the banner starts the first video through the same event path.
 * EventBus registration, the player and the orientation helper live from onCreateView until
 * onDestroyView.
 */
package com.selrivia.woaiphonics.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.manager.DataManager;
import app.model.IntBean;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;
import com.selrivia.woaiphonics.model.VideoEvent;
import app.model.IntHolder;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.selrivia.woaiphonics.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;

public class EngVideoCourseMainFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "EngVideoCourseFragment";

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Order fixes tab positions: index 0 is the course list and index 1 the introduction, matching
     * PagerAdapter.getItem.
     */
    private String[] mTitles = {"选择课程","课程简介"};

    private ImageView bannerIv;
    private List<VideoCourseItemBean> mVideoCourseList;
    /**
     * Index into mVideoCourseList of the current video. 100 is the marker for a playlist that
     * should not play, and auto-advance increments this index.
     */
    private int mCurPlayPosition;
    /**
     * isPause follows onPause and onResume, and isPlay turns true once a video is prepared.
     * Together they gate onConfigurationChanged.
     */
    private boolean isPause;
    private boolean isPlay;
    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;

    private long userId = 0;
    private String userName = null;

    public static EngVideoCourseMainFragment createInstance() {
        EngVideoCourseMainFragment fragment = new EngVideoCourseMainFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.eng_video_course_fragment);
        argument = getArguments();
        initView();
        initData();
        initEvent();
        // aboutVideo must run before register: sticky events are delivered during registration,
        // and the VideoEvent handler uses videoPlayer, which aboutVideo looks up.
        aboutVideo();
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        bannerIv = findViewById(R.id.iv_banner);
        bannerIv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), mTitles, context);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages alive when switching tabs, so neither page fragment is
        // recreated.
        viewPager.setOffscreenPageLimit(2);//预加载页面数
        tabLayout.setupWithViewPager(viewPager); // 绑定
        for(int i = 0;i<mTitles.length;i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Custom headers replace the default tab text, and the selection styling below
                // works on these views.
                tab.setCustomView(adapter.getTabView(i));
            }
        }
        // The selection listener is only attached in initEvent, so the initial tab 0 gets its
        // selected style (gray_4 text, visible triangle) here by hand.
        int currentSelectIndex = 0;
        viewPager.setCurrentItem(currentSelectIndex);
        View customView = tabLayout.getTabAt(currentSelectIndex).getCustomView();
        TextView textView = customView.findViewById(R.id.tv_header);
        textView.setTextColor(getResources().getColor(R.color.gray_4));
        ImageView ivHeader = customView.findViewById(R.id.iv_header);
        ivHeader.setVisibility(View.VISIBLE); // 被选中的tab显示小三角形
    }


    @Override
    public void initEvent() {
        // Keeps the tab indicator in step with swipes, while the listener below restyles the
        // headers whenever the selection changes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tv_header);
                textView.setTextColor(getResources().getColor(R.color.gray_4));
                ImageView ivHeader = customView.findViewById(R.id.iv_header);
                ivHeader.setVisibility(View.VISIBLE); // 被选中的tab显示小三角形
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                TextView textView = customView.findViewById(R.id.tv_header);
                textView.setTextColor(getResources().getColor(R.color.indicator_enter));
                ImageView ivHeader = customView.findViewById(R.id.iv_header);
                ivHeader.setVisibility(View.INVISIBLE); //未被选中的tab隐藏小三角形
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        User user = DataManager.getInstance().getCurrentUser();
                switch (view.getId()) {

                    case R.id.iv_banner:
                        // With no playlist received yet, the tap does nothing and the banner
                        // stays.
                        if (mVideoCourseList == null || mVideoCourseList.isEmpty()) {
                            break;
                        }
                        bannerIv.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        // Reuses the normal event path: this fragment's own VideoEvent handler
                        // receives the event and plays index 0, and the IntBean moves the list
                        // highlight to the first row.
                        VideoEvent videoEvent = new VideoEvent(mVideoCourseList.get(0).getFileName());
                        if (videoEvent.getmVideoCourseList() != null) {
                            videoEvent.getmVideoCourseList().clear();
                        }
                        for (int i = 0; i < mVideoCourseList.size(); i++) {
                            videoEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
                        }
                        videoEvent.setPosition(0);
                        EventBus.getDefault().postSticky(videoEvent);
                        EventBus.getDefault().postSticky(new IntBean(0));
                        break;
                }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(VideoEvent videoEvent) {
        if (videoEvent != null) {
            // Clears the old list only when the event brings a different instance; clearing the
            // same instance would empty the playlist just received.
            if (mVideoCourseList != null && mVideoCourseList != videoEvent.getmVideoCourseList()) {
                mVideoCourseList.clear();
            }
            mVideoCourseList = videoEvent.getmVideoCourseList();
            mCurPlayPosition = videoEvent.getPosition();
            // Position 100 stores the playlist without playing, so the banner stays visible.
            if (mCurPlayPosition == 100) {
                return;
            }
            // String.replace swaps every "api" in the base for "Attachment", then "course/" and
            // the file name are appended. For file "B.mp4" the URL ends in "course/B.mp4".
            String mUrl = HttpRequest.URL_BASE.replace("api", "Attachment");
            mUrl += "course/" + videoEvent.getFileName();
            if (!StringUtils.isEmpty(mUrl) && mUrl.endsWith("mp4")) {
                bannerIv.setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.setUp(mUrl, true, "");
                videoPlayer.startPlayLogic();
            } else {
                ToastUtils.showShort("暂无视频，请重新尝试");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IntHolder videoPauseEvent) {
        // Only the value 1 pauses; any other value is ignored.
        if (videoPauseEvent != null && videoPauseEvent.getValue() == 1) {
            if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
                videoPlayer.getCurrentPlayer().onVideoPause();
            }
        }
    }

    private void aboutVideo() {
        videoPlayer = findViewById(R.id.video_player);

        // An empty URL sets up the controls before any video is chosen; real URLs are set by the
        // VideoEvent handler.
        videoPlayer.setUp("", true, "");
        //设置返回按键功能
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Rotation stays disabled until onPrepared, so the screen cannot turn before a video is
        // playing.
        orientationUtils = new OrientationUtils(context, videoPlayer);
        //设置旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setCacheWithPlay(true)
                .setStartAfterPrepared(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);   //title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);   //当前非全屏player
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        StandardGSYVideoPlayer gsyVideoPlayer = (StandardGSYVideoPlayer) objects[1];
                        // Advances only while a next item exists, so playback stops after the last
                        // item. Example: finishing index 0 gives toPlayPos 1, which takes the open
                        // branch. Finishing index 1 gives 2, which plays only if the member status
                        // is not "INVALID"; a null user or a null status passes. An "INVALID"
                        // status leaves playback stopped.
                        if (mVideoCourseList != null && mVideoCourseList.size() > 0 && (mCurPlayPosition + 1 < mVideoCourseList.size())) {
                            int toPlayPos = mCurPlayPosition + 1;
                            if (toPlayPos > 1) {// 跳转非公开课
                                User user = DataManager.getInstance().getCurrentUser();
                                if (user == null || user.getMemberStatus() == null || !"INVALID".equalsIgnoreCase(user.getMemberStatus())) {// 会员未到期
                                    String mUrl = HttpRequest.URL_BASE.replace("api", "Attachment");
                                    mUrl += "course/" + mVideoCourseList.get(toPlayPos).getFileName();
                                    if (!StringUtils.isEmpty(url) && url.endsWith("mp4")) {
                                        gsyVideoPlayer.setUp(mUrl, true, "");
                                        gsyVideoPlayer.startPlayLogic();
                                    }
                                    // Tells the list to highlight the new row, then
                                    // mCurPlayPosition is advanced to match toPlayPos for the next
                                    // completion.
                                    EventBus.getDefault().postSticky(new IntBean(toPlayPos));
                                    mCurPlayPosition++;
                                }
                            } else {// 跳转到公开课
                                String mUrl = HttpRequest.URL_BASE.replace("api", "Attachment");
                                mUrl += "course/" + mVideoCourseList.get(mCurPlayPosition + 1).getFileName();
                                if (!StringUtils.isEmpty(url) && url.endsWith("mp4")) {
                                    gsyVideoPlayer.setUp(mUrl, true, "");
                                    gsyVideoPlayer.startPlayLogic();
                                }
                                EventBus.getDefault().postSticky(new IntBean(toPlayPos));
                                mCurPlayPosition++;
                            }

                        }

                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the screen disables rotation and unlocking re-enables it.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(context, true, true);

            }
        });

        videoPlayer.setIsTouchWiget(true);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards rotation only after a video has been prepared and while the fragment is
        // resumed.
        if (isPlay && !isPause) {
            videoPlayer.onConfigurationChanged(context, newConfig, orientationUtils, true, true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        // Pauses playback before the fragment leaves the foreground. isPause then blocks rotation
        // forwarding until onResume.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Releases the player and the orientation listener, both created in aboutVideo.
        videoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    /**
     * Inner (non-static) class, so getTabView can use the fragment's getResources for colors.
     */
    class PagerAdapter extends FragmentPagerAdapter{
        private String[] mTitles;
        private Context mContext;

        public PagerAdapter(FragmentManager fm, String[] titles, Context context) {
            super(fm);
            mTitles = titles;
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the introduction page. getCount limits positions to
            // the two titles.
            if (position == 0) {
                return VideoCourseListFragment.createInstance();
            } else {
                return app.fragment.VideoCourseIntroFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        public View getTabView(int position) {
            // Every header starts unselected, with indicator_enter color and a hidden triangle.
            // The selected style is applied afterwards by initData and the tab listener.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pinyin_tab_header, null);
            TextView textView = view.findViewById(R.id.tv_header);
            textView.setTextSize(18);
            textView.setText(mTitles[position]);
            textView.setTextColor(getResources().getColor(R.color.indicator_enter));
            ImageView imageView = view.findViewById(R.id.iv_header);
            imageView.setVisibility(View.INVISIBLE);
            return view;
        }
    }
}
