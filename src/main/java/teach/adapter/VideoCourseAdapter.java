/*
 * Lists video lessons with a number and a title, highlighting at most one selected row. Unselected
 * rows show a play, lock or blank icon depending on membership and trial mode. Selection is held
 * in a parallel list of booleans that the constructor sizes to the videos list. selectItem resets
 * that list and redraws every row.
 */
package teach.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.DataManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.model.VideoCourseItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoCourseAdapter extends BaseQuickAdapter<VideoCourseItemBean, BaseViewHolder> {
    /**
     * When true, non-members can preview only the first row; when false, the first three.
     */
    public boolean trialMode;

    public List<VideoCourseItemBean> videos;
    /**
     * One flag per video, filled by the constructor; convert indexes it by adapter position.
     */
    public List<Boolean> selectedStates;

    public VideoCourseAdapter(Context context, int itemResId, List<VideoCourseItemBean> videos, boolean selectFirst) {
        super(itemResId, videos);
        this.videos = videos;
        selectedStates = new ArrayList<>();
        for (int i = 0; i < this.videos.size(); i++) {
            // Only position 0 can start selected, and only when selectFirst is set. For example,
            // four videos with selectFirst give [true, false, false, false].
            if (i == 0 && selectFirst) {
                selectedStates.add(true);
            } else {
                selectedStates.add(false);
            }
        }
    }

    /**
     * Clears every flag, then sets one. A position outside the list makes List.set throw
     * IndexOutOfBoundsException after the flags have been cleared.
     */
    public void selectItem(int position) {
        for (int i = 0; i < selectedStates.size(); i++) {
            selectedStates.set(i, false);
        }
        selectedStates.set(position, true);
        // The whole list is rebound because both the previously selected row and the new one
        // change appearance.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, VideoCourseItemBean item) {
        //编号
        helper.setText(R.id.tv_no, item.getNo());
        //文字
        helper.setText(R.id.tv_title, item.getName());

        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView imageView = helper.getView(R.id.iv_play_status);
        TextView tvNo = helper.getView(R.id.tv_no);


        User user = DataManager.getInstance().getUser();
        // A member is a user whose status equals VALID, ignoring case. A null user or a null
        // status counts as a non-member.
        boolean isMember = user != null && user.getMemberStatus() != null && "VALID".equalsIgnoreCase(user.getMemberStatus());

        if (selectedStates.get(helper.getAdapterPosition())) {
            imageView.setImageResource(R.drawable.vedio_listening);
            tvTitle.setTextColor(Color.parseColor("#FFCC33"));
            tvNo.setBackgroundResource(R.drawable.video_number);
        } else {
            if (!isMember) {
                //非会员试听
                if ((!trialMode && (helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 2))
                        || (trialMode && helper.getAdapterPosition() == 0)) {
                    // Rows 0 to 2 without trial mode, or row 0 in trial mode, show the preview
                    // icon. For example, row 2 in trial mode shows the lock.
                    imageView.setImageResource(R.drawable.video_listen);
                } else {
                    imageView.setImageResource(R.drawable.video_lock);
                }
            } else {
                //全部试听
                imageView.setImageResource(0); //清空视频图片
            }

            // Every unselected row uses grey text and the second number background, whatever the
            // membership.
            tvTitle.setTextColor(Color.parseColor("#999999"));
            tvNo.setBackgroundResource(R.drawable.video_number2);
        }

    }

    public void setTrialMode(boolean trialMode) {
        this.trialMode = trialMode;
    }
}
