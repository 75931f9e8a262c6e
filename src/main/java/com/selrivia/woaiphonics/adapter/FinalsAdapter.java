/*
 * Displays a grid of drawable resource ids, sizing every cell to one fifth of the screen width
 * less 25dp and 1.34 times as tall. An item of -1 is an empty slot that keeps its space but shows
 * nothing. Taps go to the listener passed to setMyOnClickListener, which receives the tapped view
 * and the value at that row's position.
 */
package com.selrivia.woaiphonics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;

import java.util.ArrayList;

/**
 * 韵母图片列表
 */
public class FinalsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private Context context;
    private ArrayList<Integer> datas;
    private myOnClickListener myOnClickListener;
    private int selectedIndex = 0;

    public FinalsAdapter(Context context, int layoutResId, ArrayList<Integer> data) {
        super(layoutResId, data);
        this.context = context;
        this.datas = data;
    }

    /**
     * Returns the value stored at selectedIndex, which starts at 0, or null when the list is null
     * or has no element at that index.
     */
    public Integer getSelectedIndex() {
        if(datas != null && datas.size() > selectedIndex){
            return datas.get(selectedIndex);
        }else{
            return null;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {

        ImageView  itemIv = helper.getView(R.id.iv_item_finals);

        ViewGroup.LayoutParams lp = itemIv.getLayoutParams();
        // On a 1080px wide screen at density 3, 25dp is 75px, so the width is (1080 - 75) / 5 =
        // 201px and the height is (int)(201 * 1.34) = 269px.
        lp.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(25)) / 5;

        double scale = 1.34;                //这个是高宽比
        lp.height = (int) (lp.width * scale);
        itemIv.setLayoutParams(lp);
        // A value of -1 leaves the view INVISIBLE rather than GONE, so the blank slot still holds
        // its place in the grid.
        if(item != -1){
            itemIv.setVisibility(View.VISIBLE);
            Glide.with(context).load(item).into(itemIv);
        }else{
            itemIv.setVisibility(View.INVISIBLE);
        }
        itemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    // The value is read from datas at the holder's position when the tap happens,
                    // not taken from the item captured at bind time.
                    myOnClickListener.click(itemIv,datas.get(helper.getPosition()));
                }
            }
        });
    }

    public interface myOnClickListener {
        public void click(View view, int data);
    }

    public void setMyOnClickListener(FinalsAdapter.myOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }
}
