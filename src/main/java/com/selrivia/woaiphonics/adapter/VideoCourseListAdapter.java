/*
 * Binds a numbered list of course videos, marking the one being played and, for non-members, which
 * entries are free previews and which are locked. A parallel isClicks flag list marks the current
 * item; it starts on the first item only when isAutoPlay is true, and otherwise nothing is marked.
 * setClickItem moves the mark and redraws every row. Membership is read from DataManager on each
 * bind, so a change of status shows after the next redraw.
 */
package com.selrivia.woaiphonics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * discription：课程小视频列表
 *
 */

public class VideoCourseListAdapter extends BaseQuickAdapter<VideoCourseItemBean, BaseViewHolder> {

    private Context context;
    private List<VideoCourseItemBean> mDatas;
    private List<Boolean> isClicks;

    /**
     * Defaults to false. While false, non-members may preview positions 0 to 2; while true, only
     * position 0.
     */
    private boolean isEngPhonics;

    public VideoCourseListAdapter(Context context, int layoutResId, List<VideoCourseItemBean> data, boolean isAutoPlay) {
        super(layoutResId, data);
        this.context = context;
        mDatas = data;

        isClicks = new ArrayList<>();
        // Flags are sized from the list at construction, so later additions to the list would have
        // no flag.
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0 && isAutoPlay)
                isClicks.add(true);
            else
                isClicks.add(false);
        }
    }

    public void setEngPhonics(boolean engPhonics) {
        isEngPhonics = engPhonics;
    }

    public void setClickItem(int pos) {
        for (int i = 0; i < isClicks.size(); i++) {
            isClicks.set(i, false);
        }
        // pos must be within the flag list. For example, with five items, setClickItem(3) marks
        // only the fourth row.
        isClicks.set(pos, true);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCourseItemBean item) {
        helper.setText(R.id.tv_no, item.getNo());
        helper.setText(R.id.tv_title, item.getName());

        TextView titleTv = helper.getView(R.id.tv_title);
        ImageView itemIv = helper.getView(R.id.iv_play_status);
        TextView noTv = helper.getView(R.id.tv_no);

        User user = DataManager.getInstance().getCurrentUser();
        // Only a status equal to "VALID", ignoring case, counts as a member. A null user or a null
        // status counts as a non-member.
        boolean isMember = user != null && user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus());

        // The marked row gets the listening icon and yellow title whether or not the user is a
        // member.
        if (isClicks.get(helper.getAdapterPosition())) {
            itemIv.setImageResource(R.drawable.vedio_listening);
            titleTv.setTextColor(Color.parseColor("#FFCC33"));
            noTv.setBackgroundResource(R.drawable.video_number);
        } else {
            if (!isMember) {
                // 非会员可试听的条目显示试听图标，其余显示锁
                if ((!isEngPhonics && (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 2))
                        || (isEngPhonics && helper.getAdapterPosition() == 0))
                    itemIv.setImageResource(R.drawable.video_listen);
                else
                    itemIv.setImageResource(R.drawable.video_lock);
                titleTv.setTextColor(Color.parseColor("#999999"));
                noTv.setBackgroundResource(R.drawable.video_number2);
            } else {
                // Resource id 0 clears the icon, so members see no preview or lock badge on
                // unmarked rows.
                itemIv.setImageResource(0);
                titleTv.setTextColor(Color.parseColor("#999999"));
                noTv.setBackgroundResource(R.drawable.video_number2);
            }
        }
    }
}
