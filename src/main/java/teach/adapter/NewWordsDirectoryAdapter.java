/*
 * Renders a character table as titled sections, each holding a four-column nested grid of
 * characters with their pinyin. Tapping a character does one of two things. When the stored
 * LITERACY_TABLE_PINYIN_STATUS flag is true, it opens the detail screen with the whole table.
 * Otherwise it posts the pinyin audio URL on the EventBus and reveals the pinyin, shaking the
 * character if it was already revealed. The outer adapter keeps the full entity list so the detail
 * screen can be given every section.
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
import com.selrivia.woaiphonics.model.LiteracyTableEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NewWordsDirectoryAdapter extends BaseQuickAdapter<LiteracyTableEntity, BaseViewHolder> {
    public Activity activity;
    /**
     * The whole table, copied into SvgDetailActivity.literacyTableList before the detail screen
     * opens.
     */
    public List<LiteracyTableEntity> entities;
    /**
     * Reassigned on every convert call, so together with contentLayoutManager it only points at
     * the most recently bound section.
     */
    public NewWordContentAdapter contentAdapter;
    public GridLayoutManager contentLayoutManager;

    public NewWordsDirectoryAdapter(Activity activity, List<LiteracyTableEntity> entities) {
        super(R.layout.item_new_words_after_class_directory, entities);
        this.activity = activity;
        this.entities = entities;
    }

    @Override
    public void convert(BaseViewHolder helper, LiteracyTableEntity item) {
        RelativeLayout rlItemTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecyclerView = helper.getView(R.id.rvBaseRecycler);

        //初始化标题及其显示状态
        if (!StringUtils.isEmpty(item.getTitle())) {
            rlItemTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        } else {
            // GONE removes the header entirely, so an untitled section starts directly with its
            // grid.
            rlItemTitle.setVisibility(View.GONE);
        }

        //初始化内容
        contentAdapter = new NewWordContentAdapter();
        // A new nested adapter and grid manager are built on every bind, so a recycled row shows
        // its own section's characters and not a previous one's.
        contentAdapter.bindActivity(activity);
        contentAdapter.setNewData(item.getList());
        // Four characters per row.
        contentLayoutManager = new GridLayoutManager(activity, 4);
        contentLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvBaseRecyclerView.setLayoutManager(contentLayoutManager);
        rvBaseRecyclerView.setAdapter(contentAdapter);
    }

    /**
     * 汉字内容
     */
    public class NewWordContentAdapter extends BaseQuickAdapter<LiteracyTableEntity.LiteracyTableContentEntity, BaseViewHolder> {

        /**
         * Starts with no data; the outer convert supplies each section's list through setNewData.
         */
        public NewWordContentAdapter() {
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
        public void convert(BaseViewHolder helper, LiteracyTableEntity.LiteracyTableContentEntity item) {
            TextView tvPinyin = helper.getView(R.id.tv_item_content_pinyin);
            TextView tvHanzi = helper.getView(R.id.tv_item_content_chinese_characters);
            int colorRes;
            // A multitone value of 1 colours both texts blue; any other value uses gray_3.
            if (item.getMultitone() == 1) { //多音字
                colorRes = R.color.blue;
            } else {
                colorRes = R.color.gray_3;
            }
            tvPinyin.setTextColor(mContext.getResources().getColor(colorRes));
            tvHanzi.setTextColor(mContext.getResources().getColor(colorRes));

            // The pinyin shows as a question mark until a tap reveals it.
            tvPinyin.setText(item.isShowPinYin() ? item.getPinyinTitle() : "?");
            tvHanzi.setText(item.getHanzi());
            tvHanzi.setOnClickListener(v -> {
                // A missing key reads as false, so by default a tap plays audio instead of opening
                // the detail screen.
                boolean status = SPUtils.getInstance().getBoolean("LITERACY_TABLE_PINYIN_STATUS");
                if (status) {
                    // The static list is cleared and refilled with every section, so the detail
                    // screen receives the whole table, not just this section. The arguments 0 and
                    // the item id go to newIntent, where the write-table adapter passes 1 instead.
                    SvgDetailActivity.literacyTableList.clear();
                    SvgDetailActivity.literacyTableList.addAll(entities);
                    ActivityUtils.startActivity(SvgDetailActivity.newIntent(mContext, 1L, 0, item.getId()));
                } else {
                    // In this mode audio is posted on every tap, whether or not the pinyin is
                    // already shown.
                    playPinyin(item);
                    if (!item.isShowPinYin()) {
                        // The requested rebind runs on a later layout pass. By then the flag below
                        // is set, so the redrawn row shows the pinyin.
                        notifyItemChanged(helper.getPosition());
                        item.setShowPinYin(true);
                    } else {
                        // Later taps shake the character, because the pinyin is already visible.
                        AnimationUtils.shake(tvHanzi);
                    }
                }
            });
        }

        public final void playPinyin(LiteracyTableEntity.LiteracyTableContentEntity item) {
            // Builds the audio URL from index 0, the pinyin and the tone. It is posted as a
            // TextBean event, so playback is left to whichever subscriber handles that event.
            String url = ApiUrls.getSpellingAudioUrlWithIndex(0, item.getPinyin(), item.getTone());
            EventBus.getDefault().post(new TextBean(url));
        }
    }
}
