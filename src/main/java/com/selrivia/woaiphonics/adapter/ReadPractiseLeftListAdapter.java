/*
 * Binds a left-hand list of strings with exactly one entry highlighted. A parallel isClicks list
 * holds one flag per item, and the first flag starts true. setClickItem clears every flag, sets
 * the chosen one and redraws the whole list, and convert reads the flag at the holder's adapter
 * position to choose the styling.
 */
package com.selrivia.woaiphonics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;

import java.util.ArrayList;
import java.util.List;

/**
 * discription：全文朗读练习 - 左边
 *
 */

public class ReadPractiseLeftListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    private List<String> mDatas;
    private List<Boolean> isClicks;

    public ReadPractiseLeftListAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        this.context = context;
        mDatas = data;

        // The flags are sized once from the list given here, so the list must not grow later or
        // convert would read past the end of isClicks. An empty list gives no flags and nothing
        // highlighted.
        isClicks = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            if (i == 0)
                isClicks.add(true);
            else
                isClicks.add(false);
        }
    }

    public void setClickItem(int pos) {
        for (int i = 0; i < isClicks.size(); i++) {
            isClicks.set(i, false);
        }
        // pos must be from 0 to size-1. For example, with three items, setClickItem(2) leaves the
        // flags as false, false, true.
        isClicks.set(pos, true);

        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_sheng_mu, item);

        TextView shengmyTv = helper.getView(R.id.tv_sheng_mu);
        ImageView itemIv = helper.getView(R.id.iv_choose_left);



        // The selected entry shows its marker icon with yellow text on white. Every other entry
        // hides the icon and uses grey text on a light grey background.
        if (isClicks.get(helper.getAdapterPosition())) {
            itemIv.setVisibility(View.VISIBLE);
            shengmyTv.setTextColor(Color.parseColor("#FFCC33"));
            shengmyTv.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            itemIv.setVisibility(View.INVISIBLE);
            shengmyTv.setTextColor(Color.parseColor("#999999"));
            shengmyTv.setBackgroundColor(Color.parseColor("#F3F4F5"));
        }
    }

}
