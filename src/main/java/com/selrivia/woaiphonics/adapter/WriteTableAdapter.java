/*
 * Binds a literacy table in which each outer row has an optional title above a four-column grid of
 * characters from a nested adapter. A cell shows its pinyin, or "?" until the pinyin has been
 * revealed. When the stored preference LITERACY_TABLE_PINYIN_STATUS is true, a tap copies the
 * whole outer list into SvgDetailActivity's static writeTableList and opens that screen. Otherwise
 * the tap posts a sticky EventBus TextBean for the audio and reveals the pinyin, or shakes the
 * character if it is already shown. The revealed flag lives on the entity objects, so it survives
 * rebinding and recycling.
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
import com.selrivia.woaiphonics.model.WriteTableEntity;
import com.selrivia.woaiphonics.util.HttpRequest;
import app.config2.AnimationUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WriteTableAdapter extends BaseQuickAdapter<WriteTableEntity, BaseViewHolder> {
    private ContentAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private Activity activity;
    /**
     * This is the list given to the constructor; the nested cells reach it through the inner class
     * to refill the detail screen's static list.
     */
    List<WriteTableEntity> mWriteData;
    public WriteTableAdapter(Activity activity, List<WriteTableEntity> data) {
        super(R.layout.item_new_words_after_class_directory, data);
        this.activity = activity;
        mWriteData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, WriteTableEntity item) {
        RelativeLayout rlTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView contentRV = helper.getView(R.id.rvBaseRecycler);

        if (StringUtils.isEmpty(item.getTitle())) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }


        // Each bind creates a new child adapter, and with it a new AudioPlayer.
        adapter = new ContentAdapter();
        adapter.initializePlaybackController(activity);
        adapter.setNewData(item.getList());
        // Four columns, so for example ten characters lay out as rows of 4, 4 and 2.
        gridLayoutManager = new GridLayoutManager(activity,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        contentRV.setLayoutManager(gridLayoutManager);
        contentRV.setAdapter(adapter);
    }

    private class ContentAdapter extends BaseQuickAdapter<WriteTableEntity.WriteTableContentEntity, BaseViewHolder> {

        public ContentAdapter() {
            super(R.layout.item_new_words_after_class_directory_content);

        }

        /**
         * Set only by initializePlaybackController, which must run before releasePlayer because
         * releasePlayer dereferences this field.
         */
        private PlayerAdapter mPlayerAdapter;

        public void initializePlaybackController(Activity activity) {
            AudioPlayer mediaPlayerHolder = new AudioPlayer(activity);
            mediaPlayerHolder.setLogger(new PlayerLogger() {

                @Override
                public int hashCode() {
                    return super.hashCode();
                }
            });
            mPlayerAdapter = mediaPlayerHolder;
        }

        @Override
        protected void convert(BaseViewHolder helper, WriteTableEntity.WriteTableContentEntity data) {
            TextView pinYinTv = helper.getView(R.id.tv_item_content_pinyin);
            TextView chineseCharacterTv = helper.getView(R.id.tv_item_content_chinese_characters);

            if (data.isShowPinYin()) {
                pinYinTv.setText(data.getPinyinTitle());
            } else {
                // "?" stands in for pinyin that has not been revealed yet; the first tap on the
                // character reveals it.
                pinYinTv.setText("?");
            }

            //汉字
            chineseCharacterTv.setText(data.getHanzi());

            chineseCharacterTv.setOnClickListener(v -> {
                // SPUtils.getBoolean without a default returns false when the key has never been
                // stored, so the audio-and-reveal branch is the default behaviour.
                if (SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS")) {
                    // The static list is cleared and refilled so it holds exactly the outer list's
                    // current groups before the new screen starts.
                    SvgDetailActivity.writeTableList.clear();
                    SvgDetailActivity.writeTableList.addAll(mWriteData);
                    ActivityUtils.startActivity(SvgDetailActivity.newIntent(mContext,1L,1,data.getId()));
                } else {
                    playAudio(data);
                    if (!data.isShowPinYin()) {
                        // The rebind requested here runs on a later layout pass, and the flag is
                        // set synchronously just after, so the redrawn cell already shows the
                        // pinyin.
                        notifyItemChanged(helper.getPosition());
                        data.setShowPinYin(true);
                    } else {
                        AnimationUtils.shake(chineseCharacterTv);
                    }
                }
            });
        }

        private void playAudio(WriteTableEntity.WriteTableContentEntity contentEntity) {
            // The event is posted sticky, so a subscriber that registers after this call still
            // receives the latest TextBean.
            EventBus.getDefault().postSticky(new TextBean(HttpRequest.getPinYinTone(0, contentEntity.getPinyin(), contentEntity.getTone())));
        }
        private void releasePlayer(){
            // The player is released only while it is not playing; a call during playback leaves
            // it untouched.
            if(!mPlayerAdapter.isPlaying()) {
                mPlayerAdapter.release();
            }
        }
    }
}
