/*
 * Lists other apps with an icon, a title and a subtitle. Each entry shows a red dot until a
 * boolean stored under its Android package name becomes true.
 */
package teach.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.blankj.utilcode.util.SPUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.MoreItem;

import java.util.List;

public class MoreAppAdapter extends BaseQuickAdapter<MoreItem, BaseViewHolder> {

    public MoreAppAdapter(List<MoreItem> groupItems) {
        super(R.layout.more_app_item, groupItems);

    }

    @Override
    public void convert(BaseViewHolder helper, MoreItem item) {

        ImageView ivIcon= helper.getView(R.id.iv_eng);
        TextView tvTitle=  helper.getView(R.id.tv_title);
        TextView tvTitleSub=  helper.getView(R.id.tv_title_sub);
        TextView tvRedPoint=  helper.getView(R.id.tv_red_point);


        Glide.with(ivIcon.getContext()).load(item.getIcon()).into(ivIcon);
        tvTitle.setText(item.getTitle());
        tvTitleSub.setText(item.getSubTitle());

        // SPUtils.getBoolean returns false for an absent key, so an entry that was never marked
        // keeps its dot.
        boolean seen = SPUtils.getInstance().getBoolean(item.getAndroidPackage());

        // INVISIBLE rather than GONE keeps the row layout unchanged when the dot is hidden.
        tvRedPoint.setVisibility(seen ? View.INVISIBLE : View.VISIBLE);
    }
}
