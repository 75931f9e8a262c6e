/*
 * Renders a writing-practice table as titled sections, each with a four-column grid of characters
 * and their pinyin. When the stored LITERACY_TABLE_PINYIN_STATUS flag is true, a tap loads every
 * section into SvgDetailActivity.writeTableList and opens the detail screen. Otherwise the tap
 * posts the pinyin audio URL on the EventBus and reveals the pinyin, shaking the character on
 * later taps. Unlike the literacy table, characters here are not coloured by the multitone flag.
 */
package teach.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AnimationUtils;
import app.config2.ApiUrls;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import app.model.TextBean;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.SvgDetailActivity;
import com.selrivia.woaiphonics.model.WriteTableEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WriteTableAdapter extends BaseQuickAdapter<WriteTableEntity, BaseViewHolder> {
    public Activity activity;
    /**
     * The full table, copied into SvgDetailActivity.writeTableList before the detail screen opens.
     */
    public List<WriteTableEntity> entities;
    /**
     * Overwritten on every bind, so together with contentLayoutManager it tracks only the last
     * bound section.
     */
    public WriteContentAdapter contentAdapter;
    public GridLayoutManager contentLayoutManager;

    public WriteTableAdapter(Activity activity, List<WriteTableEntity> entities) {
        // Reuses the new-words directory row layout, which provides the title header and the
        // nested RecyclerView ids read in convert.
        super(R.layout.item_new_words_after_class_directory, entities);
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public void convert(BaseViewHolder helper, WriteTableEntity item) {
        RelativeLayout rlItemTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecyclerView = helper.getView(R.id.rvBaseRecycler);

        //初始化标题及其显示状态
        if (!StringUtils.isEmpty(item.getTitle())) {
            rlItemTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        } else {
            // Untitled sections hide the header so the grid starts at the top of the row.
            rlItemTitle.setVisibility(View.GONE);
        }

        //初始化内容
        contentAdapter = new WriteContentAdapter();
        // Every bind builds a new grid adapter, so a recycled row shows this section's characters.
        contentAdapter.bindActivity(activity);
        contentAdapter.setNewData(item.getList());
        // Four columns per row.
        contentLayoutManager = new GridLayoutManager(activity, 4);
        contentLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvBaseRecyclerView.setLayoutManager(contentLayoutManager);
        rvBaseRecyclerView.setAdapter(contentAdapter);
    }

    /**
     * 汉字内容
     */
    public class WriteContentAdapter extends BaseQuickAdapter<WriteTableEntity.WriteTableContentEntity, BaseViewHolder> {

        public WriteContentAdapter() {
            // Starts empty; data arrives through setNewData from the outer convert.
            super(R.layout.item_new_words_after_class_directory_content);
        }

        public void bindActivity(Activity activity) {
            new AudioPlayer(activity).setLogger(new PlayerLogger() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }
            });
        }

        @Override
        public void convert(BaseViewHolder helper, WriteTableEntity.WriteTableContentEntity item) {
            TextView tvPinyin = helper.getView(R.id.tv_item_content_pinyin);
            TextView tvHanzi = helper.getView(R.id.tv_item_content_chinese_characters);

            // Shows a question mark until the character has been tapped once in audio mode.
            tvPinyin.setText(item.isShowPinYin() ? item.getPinyinTitle() : "?");
            tvHanzi.setText(item.getHanzi());
            tvHanzi.setOnClickListener(v -> {
                // A missing key reads as false, so by default a tap plays audio.
                boolean status = SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS");
                if (status) {
                    // The static list is rebuilt from all sections, and 1 is passed to newIntent
                    // where the literacy adapter passes 0.
                    SvgDetailActivity.writeTableList.clear();
                    SvgDetailActivity.writeTableList.addAll(entities);
                    ActivityUtils.startActivity(SvgDetailActivity.newIntent(mContext, 1L, 1, item.getId()));
                } else {
                    // In this mode audio is posted on every tap.
                    playPinyin(item);
                    if (!item.isShowPinYin()) {
                        // The requested rebind runs on a later layout pass, after the flag below
                        // is set, so the redrawn row shows the pinyin.
                        notifyItemChanged(helper.getPosition());
                        item.setShowPinYin(true);
                    } else {
                        // The pinyin is already revealed, so the tap shakes the character and
                        // changes nothing else.
                        AnimationUtils.shake(tvHanzi);
                    }
                }
            });
        }

        /**
         * 播放汉字
         */
        public final void playPinyin(WriteTableEntity.WriteTableContentEntity item) {
            // The URL is built from index 0 plus the pinyin and the tone. The TextBean event
            // leaves playback to its subscriber.
            String url = ApiUrls.getSpellingAudioUrlWithIndex(0, item.getPinyin(), item.getTone());
            EventBus.getDefault().post(new TextBean(url));
        }
    }
}
