/*
 * Shows a character table as sections, each with an optional title and a nested four-column grid
 * of characters with their pinyin. Polyphonic entries are colored blue and the rest gray. Pinyin
 * reads "?" until it is revealed. A tap either opens the SVG detail screen or, when the stored
 * flag is false, posts the character's sound through EventBus and reveals its pinyin.
 */
package com.selrivia.woaiphonics.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.SvgDetailActivity;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import com.selrivia.woaiphonics.media.PlayerAdapter;
import app.model.TextBean;
import com.selrivia.woaiphonics.model.LiteracyTableEntity;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.AnimationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 生字表
 */
public class LiteracyTableAdapter extends BaseQuickAdapter<LiteracyTableEntity, BaseViewHolder> {

    /**
     * Holds every section. A tap in any grid copies this whole list, not only its own section,
     * into the detail screen's list.
     */
    List<LiteracyTableEntity> mLiteracyData;
    private Activity activity;
    private ContentAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    public LiteracyTableAdapter(Activity mActivity, List<LiteracyTableEntity> data) {
        super(R.layout.item_new_words_after_class_directory, data);
        this.activity = mActivity;
        this.mLiteracyData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiteracyTableEntity item) {
        RelativeLayout rlTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView contentRV = helper.getView(R.id.rvBaseRecycler);
        // A section with an empty title hides its header row and shows only its grid.
        if (StringUtils.isEmpty(item.getTitle())) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }


        // A new child adapter and grid manager are created on every bind, so these fields refer
        // only to the section that was bound last.
        adapter = new ContentAdapter();
        adapter.initializePlaybackController(activity);
        adapter.setNewData(item.getList());
        gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        contentRV.setLayoutManager(gridLayoutManager);
        contentRV.setAdapter(adapter);

    }

    private class ContentAdapter extends BaseQuickAdapter<LiteracyTableEntity.LiteracyTableContentEntity, BaseViewHolder> {

        /**
         * Set by initializePlaybackController, which must run before releasePlayer because
         * releasePlayer calls methods on it.
         */
        private PlayerAdapter mPlayerAdapter;

        public ContentAdapter() {
            super(R.layout.item_new_words_after_class_directory_content);
        }

        public void initializePlaybackController(Activity activity) {
            AudioPlayer mMediaPlayerHolder = new AudioPlayer(activity);
            mMediaPlayerHolder.setLogger(new PlayerLogger() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }
            });
            mPlayerAdapter = mMediaPlayerHolder;
        }

        @Override
        protected void convert(BaseViewHolder helper, LiteracyTableEntity.LiteracyTableContentEntity data) {

            TextView pinYinTv = helper.getView(R.id.tv_item_content_pinyin);
            TextView chineseCharacterTv = helper.getView(R.id.tv_item_content_chinese_characters);
            // Only a multitone value of 1 is blue, and every other value falls back to gray. Both
            // views are recolored on each bind, so recycled rows don't keep an old color.
            if(data.getMultitone() == 1){
                // 多音字
                pinYinTv.setTextColor(mContext.getResources().getColor(R.color.blue));
                chineseCharacterTv.setTextColor(mContext.getResources().getColor(R.color.blue));
            }else{
                pinYinTv.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                chineseCharacterTv.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            }

            // The reveal flag is stored on the entity, so a revealed pinyin stays shown when the
            // row is rebound.
            if (data.isShowPinYin()) {
                pinYinTv.setText(data.getPinyinTitle());
            } else {
                pinYinTv.setText("?");
            }

            chineseCharacterTv.setText(data.getHanzi());
            chineseCharacterTv.setOnClickListener(v -> {

                // When the stored flag is true, a tap fills SvgDetailActivity.literacyTableList
                // with this adapter's whole list and then opens the detail screen.
                if (SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS")) {
                    SvgDetailActivity.literacyTableList.clear();
                    SvgDetailActivity.literacyTableList.addAll(mLiteracyData);
                    ActivityUtils.startActivity(SvgDetailActivity.newIntent(mContext, 1, 0, data.getId()));

                } else {

                    // In this branch the audio plays on every tap. The first tap also marks the
                    // pinyin as revealed and asks for a redraw; later taps shake the character
                    // instead.
                    playAudio(data);
                    if(!data.isShowPinYin()){
                        notifyItemChanged(helper.getPosition());
                        data.setShowPinYin(true);
                    }else{
                        AnimationUtils.shake(chineseCharacterTv);
                    }

                }

            });

        }

        /**
         * 播放音频
         */
        private void playAudio(LiteracyTableEntity.LiteracyTableContentEntity contentEntity) {
            // The sound key comes from HttpRequest.getPinYinTone with 0, the pinyin and the tone.
            // Posting it as sticky keeps the latest TextBean in EventBus, so a subscriber that
            // registers afterwards still receives it.
            TextBean audioEvent = new TextBean(HttpRequest.getPinYinTone(0, contentEntity.getPinyin(), contentEntity.getTone()));
            EventBus.getDefault().postSticky(audioEvent);
        }

        private void releasePlayer() {
            if (!mPlayerAdapter.isPlaying()) {
                mPlayerAdapter.release();
            }
        }
    }

}
