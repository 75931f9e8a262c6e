/*
 * Shows a video player over a banner image, above a two-tab pager whose first page is the course
 * list and whose second is the course intro. Sticky EventBus events drive playback. A
 * VideoEventMulti hands over the course list and an index and starts that item's mp4, and an
 * IntHolder of 0 pauses the player. Tapping the banner plays the first course by posting such an
 * event to this same fragment. When a video ends, the player moves to the next item and posts an
 * IntBean with its index. mVideoCourseList and mCurPlayPosition are shared between the event
 * handler and the player callbacks.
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
import com.selrivia.woaiphonics.model.VideoEventMulti;
import app.model.IntHolder;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.selrivia.woaiphonics.util.ToastUtils;
import com.selrivia.woaiphonics.view.MultiSampleVideo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zuo.biao.library.base.BaseFragment;

public class EngPhonicsRightFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned in aboutVideo; onEvent, onPause and onDestroyView all use it.
     */
    MultiSampleVideo multiSampleVideoPlayer;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Tab titles; their count sets both the pager's page count and the tabs that get custom views.
     */
    private String[] mTitles = {"选择课程", "课程简介"};

    private long userId = 0;
    private String userName = null;

    //判断是否播放
    private boolean isPlay;
    //判断是否暂停
    private boolean isPause;
    OrientationUtils orientationUtils;  // 页面方向管理
    /**
     * Index in mVideoCourseList of the item playing; set from each VideoEventMulti and advanced by
     * onAutoComplete.
     */
    private int mCurPlayPosition;
    /**
     * The list object taken from the last VideoEventMulti, not a copy; onEvent clears the previous
     * list before replacing it.
     */
    private List<VideoCourseItemBean> mVideoCourseList;
    private ImageView bannerIv;

    public static EngPhonicsRightFragment createInstance() {
        EngPhonicsRightFragment fragment = new EngPhonicsRightFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.eng_video_course_right_fragment);

        //获取startActivity或setArguments传过来的值
        argument = getArguments();

        initView();
        initData();
        initEvent();
        aboutVideo();
        bannerIv = findViewById(R.id.iv_banner);
        bannerIv.setOnClickListener(this);
        // Registered after aboutVideo and the banner lookup, because registering delivers any
        // stored sticky VideoEventMulti at once, and onEvent uses both multiSampleVideoPlayer and
        // bannerIv.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    public void initData() {
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), mTitles, context);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both child fragments alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);

        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views are
        // set only after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < mTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(adapter.getTabView(i));  // 设置自定义的标签
            }
        }

        // 默认选中第一个并设置选中颜色
        int currentSelectIndex = 0;
        // The selection listener is attached later, in initEvent, so the first tab's selected look
        // (gray_4 text and a visible icon) is applied here by hand; getTabView made every tab
        // start unselected.
        viewPager.setCurrentItem(currentSelectIndex);
        View view = tabLayout.getTabAt(currentSelectIndex).getCustomView();
        TextView textView = view.findViewById(R.id.tv_header);
        textView.setTextColor(getResources().getColor(R.color.gray_4));
        ImageView imageView = view.findViewById(R.id.iv_header);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the two child pages and builds each tab's custom header in the unselected style:
     * indicator_enter text and a hidden icon.
     */
    class PagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles;
        private Context mContext;

        public PagerAdapter(FragmentManager fm, String[] titles, Context context) {
            super(fm);
            mTitles = titles;
            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the intro page; getItem is asked only for positions
            // below getCount, which is 2.
            return position == 0 ? EngPhonicsVideoCourseListFragment.createInstance() : app.fragment.VideoCourseIntroFragment.newInstance();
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

    @Override
    public void initEvent() {
        // Keeps the tab indicator in step while the user swipes pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Selected and unselected tabs swap between the two header styles; reselecting a tab
        // changes nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_header);
                textView.setTextColor(getResources().getColor(R.color.gray_4));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_header);
                textView.setTextColor(getResources().getColor(R.color.indicator_enter));
                ImageView imageView = view.findViewById(R.id.iv_header);
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 重写UI通知Item点击事件
     */
    @Override
    public void onClick(View v) {
        DataManager.getInstance().getCurrentUser();
        switch (v.getId()) {
            case R.id.iv_banner:
                // Ignored until an earlier VideoEventMulti has brought at least one item, because
                // get(0) is read below.
                if (mVideoCourseList == null || mVideoCourseList.isEmpty()) break;
                // The player replaces the banner right away; playback itself starts when this
                // fragment receives the sticky event posted below.
                bannerIv.setVisibility(View.GONE);
                multiSampleVideoPlayer.setVisibility(View.VISIBLE);
                // 第一节课视频播放
                VideoEventMulti firstEvent = new VideoEventMulti(mVideoCourseList.get(0).getFileName());
                // Items are copied into the event's own list, so the event does not share the
                // list that onEvent clears when another list arrives.
                if (firstEvent.getmVideoCourseList() != null) firstEvent.getmVideoCourseList().clear();
                for (int i = 0; i < mVideoCourseList.size(); i++) {
                    firstEvent.getmVideoCourseList().add(mVideoCourseList.get(i));
                }
                firstEvent.setPosition(0);
                // Sticky, so the event reaches this fragment's onEvent at once and is also kept
                // for any subscriber that registers later.
                EventBus.getDefault().postSticky(firstEvent);
                // 通知刷新item ui
                EventBus.getDefault().postSticky(new IntBean(0));
                break;
        }
    }

    /**
     * Takes over the event's list and index, then, unless the position is 100, builds the URL and
     * plays it. Example: for a file name a.mp4, the URL is URL_BASE with each "api" replaced by
     * "Attachment", followed by phonics/a.mp4. A name that does not end in mp4 only shows a toast
     * and leaves the banner and player visibility as they were.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(VideoEventMulti event) {
        if (event != null) {
            // The old list is cleared only when the event carries a different list object, so a
            // repeated event with the same list keeps its items.
            if(mVideoCourseList != null && mVideoCourseList != event.getmVideoCourseList()) mVideoCourseList.clear();
            mVideoCourseList = event.getmVideoCourseList();
            mCurPlayPosition = event.getPosition();
            // A position of 100 still stores the list and position but starts no playback.
            if(mCurPlayPosition != 100) {
                String urlPrefix = HttpRequest.URL_BASE.replace("api", "Attachment");
                String url = urlPrefix + "phonics/" + event.getFileName();
                if (!StringUtils.isEmpty(url) && url.endsWith("mp4")) {
                    // The second argument asks the player to cache while playing, in line with
                    // setCacheWithPlay in aboutVideo.
                    multiSampleVideoPlayer.setUp(url, true, "");
                    multiSampleVideoPlayer.startPlayLogic();
                    bannerIv.setVisibility(View.GONE);
                    multiSampleVideoPlayer.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showShort("暂无视频，请重新尝试");
                }
            }
        }
    }

    /**
     * Only a value of 0 pauses; other values are ignored. Because the event is sticky, a stored
     * IntHolder of 0 also runs this handler when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IntHolder videoPauseEvent) {
        if (videoPauseEvent != null) {
            if (videoPauseEvent.getValue() == 0) {
                if (multiSampleVideoPlayer != null && multiSampleVideoPlayer.getCurrentPlayer() != null)
                    multiSampleVideoPlayer.getCurrentPlayer().onVideoPause();
            }
        }
    }

    /**
     * Finds the player and builds its options. Rotation stays off until a video is prepared, and
     * onPrepared also sets isPlay, which gates onConfigurationChanged.
     */
    private void aboutVideo() {
        multiSampleVideoPlayer = findViewById(R.id.video_player);

        multiSampleVideoPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(context, multiSampleVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setIsTouchWiget(true)//设置视频是否支持触摸，滑动改变声音、亮度、进度
                .setRotateViewAuto(false)//设置是否根据用户旋转角度更改视频方向 (视频流本身的方向，不是手机的方向)
                .setLockLand(false)//设置是否锁定为横屏
                .setAutoFullWithSize(true)//设置进入全屏时是否自动根据视频宽高来设置全屏
                .setShowFullAnimation(false)//俩种模式 (true:真实模式 ，false:普通模式)分为普通横屏效果和全面屏效果
                .setNeedLockFull(true)//是否需要全屏锁定屏幕功能
                .setCacheWithPlay(true)//设置是否边缓存边播放
                .setStartAfterPrepared(true)//预加载完成后自动播放
                .setVideoAllCallBack(new GSYSampleCallBack() {    //视频开始播放监听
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
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);     //title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);     //当前非全屏player
                        // backToProtVideo returns the screen to portrait when the player leaves
                        // fullscreen.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // objects[1] is the player that just finished; the next URL is set on it,
                        // not on the field.
                        StandardGSYVideoPlayer currentPlayer = (StandardGSYVideoPlayer) objects[1];
                        // 自动将下一个video强转并开始播放
                        if (mVideoCourseList != null && mVideoCourseList.size() > 0 && (mCurPlayPosition + 1 < mVideoCourseList.size())) {
                            int toPlayPos = mCurPlayPosition + 1;
                            // 判断会员是否过期
                            User user = DataManager.getInstance().getCurrentUser();
                            // Only an explicit INVALID status stops the chain, and
                            // mCurPlayPosition then stays where it is. A null user or a null
                            // status lets playback go on, unlike CourseFragment, which requires
                            // VALID.
                            if (user != null && user.getMemberStatus() != null && "INVALID".equalsIgnoreCase(user.getMemberStatus()))
                                return;
                            String urlPrefix = HttpRequest.URL_BASE.replace("api", "Attachment");
                            String urlNext = urlPrefix + "phonics/" + mVideoCourseList.get(toPlayPos).getFileName();
                            // 设置播放的video
                            if (!StringUtils.isEmpty(urlNext) && urlNext.endsWith("mp4")) {
                                currentPlayer.setUp(urlNext, true, "");
                                // 播放video
                                currentPlayer.startPlayLogic();
                            }
                            // 更新UI
                            // The item highlight and mCurPlayPosition advance whether or not the
                            // next URL ended in "mp4".
                            EventBus.getDefault().postSticky(new IntBean(toPlayPos));
                            mCurPlayPosition++;
                        }
                    }
                })
                .setLockClickListener(new LockClickListener() { //监听点击锁屏
                    // Rotation is turned off while the screen is locked and turned back on when it
                    // is unlocked.
                    @Override
                    public void onClick(View view, boolean lock) {
                        //配合下方的onConfigurationChanged
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .build(multiSampleVideoPlayer);

        // resolveByClick rotates to landscape before the player goes full window.
        multiSampleVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                // 第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                multiSampleVideoPlayer.startWindowFullscreen(context, true, true);
            }
        });

        multiSampleVideoPlayer.setIsTouchWiget(true);
        multiSampleVideoPlayer.startPlayLogic();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded only after onPrepared has set isPlay, and not while the fragment is paused.
        if (isPlay && !isPause) {
            multiSampleVideoPlayer.onConfigurationChanged(context, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        // Pauses before super.onPause, so playback stops while the fragment leaves the screen;
        // isPause then blocks configuration forwarding until onResume.
        multiSampleVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // EventBus rejects registering the same subscriber twice, so unregistering here lets the
        // next onCreateView register again and receive the sticky events anew.
        EventBus.getDefault().unregister(this);
        // The player is released after unregistering, so no later event can reach it.
        multiSampleVideoPlayer.getCurrentPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }
}
