/*
 * Shows the cards for one wordId as a ViewPager that can be swiped without end, with each page's
 * audio played by a single StandardGSYVideoPlayer. The card list comes from ApiUrls.requestCards,
 * and one LiteracyCardDetailFragment is created per card. Those fragments share
 * LiteracyCardDetailFragment.cardItems, which is filled once per screen and cleared in finish.
 * Selecting a page, tapping the audio button or receiving a sticky TextBean with an mp3 URL each
 * route into the same player. The player is paused and resumed with the activity and released on
 * destroy.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;

import com.blankj.utilcode.util.StringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.LiteracyCardItemEntity;

import app.model.TextBean;
import app.fragment.LiteracyCardDetailFragment;
import app.config2.ApiUrls;
import app.config2.Constants;
import app.config2.JsonUtil;
import com.selrivia.woaiphonics.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;

import zuo.biao.library.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class LiteracyCardDetailActivity extends zuo.biao.library.base.BaseActivity implements zuo.biao.library.interfaces.OnBottomDragListener,View.OnClickListener {

    /**
     * The word whose cards are requested. It is read from the "WORDID" extra and is 0 when that
     * extra is absent.
     */
    public int wordId;
    /**
     * This field is replaced by each parsed response, and page positions are mapped into it with
     * modulo.
     */
    public List<LiteracyCardItemEntity> cardItems = new ArrayList<>();
    public TextView pageIndicator;
    public StandardGSYVideoPlayer videoPlayer;
    public ViewPager viewPager;
    public int currentPosition;
    public long userId = 0;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Set only at the end of setupVideoPlayer, and onDestroy releases the player only when it is
     * true.
     */
    public boolean videoReady;

    /**
     * Only userId and wordId are stored, under the keys that onCreate reads.
     */
    public static Intent createIntent(Context context, long userId,int wordId, String folder, String subFolder) {
        Intent intent = new Intent(context, LiteracyCardDetailActivity.class);
        intent.putExtra("INTENT_USER_ID", userId);
        intent.putExtra("WORDID", wordId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.literacy_card_detail_activity,this);
        // The status bar is set to use dark icons and text.
        com.gyf.immersionbar.ImmersionBar statusBar = com.gyf.immersionbar.ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
        intent = getIntent();
        // The current field value, 0, is the default when no user id is passed.
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        wordId = intent.getIntExtra("WORDID", 0);
        // Views are bound before anything else, because setupVideoPlayer, the card loading and a
        // pending sticky TextBean (delivered on register) all write to them.
        bindViews();
        setupVideoPlayer();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        loadInitialCards();
        setupViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器资源
        if(videoReady)
            videoPlayer.getCurrentPlayer().release();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TextBean event) {
        // A URL plays only when it is non-empty and ends with "mp3". For example, "x.mp3" plays,
        // while an empty text or "x.wav" shows the "no audio" toast.
        if (event != null) {
            String url = event.getText();
            if (!StringUtils.isEmpty(url) && url.endsWith("mp3")) {
                // The Exo2 manager is selected before the player is set up with the event's URL.
                com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(Exo2PlayerManager.class);
                videoPlayer.setUp(url, true, "");
                videoPlayer.startPlayLogic();
            } else {
                ToastUtils.showShort("暂无音频");
            }
        }
    }

    @Override
    public void onPause() {
        // The player pauses before the base class's onPause, and onResume resumes it before the
        // base class's onResume.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }
    public final void playAudio(String audioFileName) {
        // The URL is built from the card's audio file name, and it replaces whatever the player
        // was playing before.
        String source1 = ApiUrls.getWordAudioUrl(audioFileName);
        videoPlayer.setUp(source1, true, "");
        videoPlayer.startPlayLogic();
    }

    public final void setupVideoPlayer() {
        // The empty URL and the banner thumbnail leave the player showing a cover until playAudio
        // or a TextBean gives it a real source.
        videoPlayer.setUp("", true, "");
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.course_banner);  // 设置适合宽度的图片作为封面
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder videoOptionBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
        // 设置是否开启小屏拖动
        videoOptionBuilder.setThumbImageView(imageView).setIsTouchWiget(true)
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
        videoPlayer.setIsTouchWiget(true);

        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回键
                onBackPressed();
            }
        });
        videoPlayer.startPlayLogic();
        videoReady = true;
    }

    public void loadInitialCards() {
        loadCards(wordId);
    }

    public void loadCards(int wordId) {
        // The callback accepts the response only when "status" equals Constants.successCode and
        // "success" is true. Otherwise it shows "msg" when one is present. Any parse or cast
        // failure lands in the catch and is only printed.
        ApiUrls.requestCards(0, wordId, new zuo.biao.library.interfaces.OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int status, String jsonData, Exception e) {
                Log.v("LiteracyCardDetailActivity", "返回结果" + jsonData);
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonData);

                    if (jsonObject != null) {
                        Integer code = (Integer) jsonObject.get("status");
                        if (code != null && code.equals(Constants.successCode)
                                && jsonObject.get("success") != null && (Boolean) jsonObject.get("success")) {
                                String data = jsonObject.getString("data");
                                if (!StringUtils.isEmpty(data)) {
                                    // The old list is cleared and then replaced by the parsed
                                    // list.
                                    cardItems.clear();
                                    cardItems = JsonUtil.parseList(jsonObject.getString("data"), LiteracyCardItemEntity.class);
                                    if (cardItems != null && cardItems.size() > 0) {
                                        // The indicator starts at "1/N". For example, with 4 cards
                                        // it shows "1/4".
                                        pageIndicator.setText("1/" + cardItems.size());
                                        if (cardItems != null && cardItems.size() > 0)
                                            for (int i = 0; i < cardItems.size(); i++) {
                                                LiteracyCardDetailFragment fragment = LiteracyCardDetailFragment.newInstance(0, i);
                                                // The shared static list is filled only while it is
                                                // empty, so every fragment reads the cards from the
                                                // first response until finish clears them. Each
                                                // fragment receives its index i.
                                                if (LiteracyCardDetailFragment.cardItems.size() == 0)
                                                    LiteracyCardDetailFragment.cardItems.addAll(cardItems);
                                                fragments.add(fragment);
                                            }
                                        // A new adapter wraps the fragments list each time a
                                        // response succeeds.
                                        FragmentListAdapter fragmentListAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
                                        viewPager.setAdapter(fragmentListAdapter);
                                        if (currentPosition != 0)
                                            viewPager.setCurrentItem(currentPosition);
                                        viewPager.setOffscreenPageLimit(1);//ViewPager 左右各缓存1页
                                        viewPager.setPageMargin(30);//ViewPager左右的间距为30px

                                        // After the adapter is set, the audio of the page
                                        // currently shown is played, and on the first load that
                                        // page is 0.
                                        int currentItem = viewPager.getCurrentItem();
                                        if (cardItems.size() > currentItem)  // 检查 cardItems 是否包含当前位置
                                            playAudio(cardItems.get(currentItem).getAudioFileName());
                                    }

                                }
                        }else {
                            if (jsonObject.get("msg")!=null )
                            {
                                ToastUtils.showShort((String) jsonObject.get("msg"));
                            }
                        }
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    public void setupViewPager() {
        findView(R.id.iv_play_audio).setOnClickListener(this);
        // 设置页面变化监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The raw position is folded by the fragment count. For example, position 7 with 3
                // fragments gives card 1, plays its audio and shows "2/3".
                if (cardItems.size() > position % fragments.size())  // 检查 cardItems 是否包含当前位置
                    playAudio(cardItems.get(position % fragments.size()).getAudioFileName());
                position = position % fragments.size() + 1;
                // 当页面被选中时调用
                pageIndicator.setText(position + "/" + cardItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 当页面滚动状态改变时调用
            }
        });
    }

    public void bindViews() {
        initView();
        pageIndicator = findView(R.id.tvBaseTitle);
        viewPager=findView(R.id.viewPager);
        videoPlayer = findView(R.id.video_player);
    }

    public class FragmentListAdapter extends FragmentStatePagerAdapter{
        public ArrayList<Fragment> fragmentList;
        public FragmentListAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList=fragmentList;
        }
        /**
         * Reporting Integer.MAX_VALUE pages means swiping never reaches an end. getItem() maps each
         * position back with modulo; for example, position 12 with 5 fragments gives fragment 2.
         */
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }
        @Override
        public Fragment getItem(int position) {
            // Each raw position maps back to one of the real fragments, which repeat in order as
            // the user swipes.
            return fragmentList.get(position%fragmentList.size());
        }
    }

    @Override
    public void finish(){
        super.finish();
        // Clearing the shared static list here lets the next detail screen fill it from its own
        // response, since the fill happens only when the list is empty.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (LiteracyCardDetailFragment.cardItems != null) {
                    LiteracyCardDetailFragment.cardItems.clear();
                }
            }
        }
    }

    @Override
    public void onDragBottom(boolean rightToLeft) {
        // Right to left keeps userId as passed in; left to right closes the activity.
        if (rightToLeft) {
            setUserId(userId);
        } else {
            finish();
        }
    }

    public final void setUserId(long userId) {
        // Only the field changes; nothing else reads it in this class after onCreate.
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_play_audio)
        {
            // The raw ViewPager position is folded with modulo, as in onPageSelected; with no cards
            // it stays 0 and nothing plays.
            int currentItem = cardItems.size() > 0 ? viewPager.getCurrentItem() % cardItems.size() : 0;
            if (cardItems.size() > currentItem)  // 检查 cardItems 是否包含当前位置
                playAudio(cardItems.get(currentItem).getAudioFileName());
        }
    }
}
