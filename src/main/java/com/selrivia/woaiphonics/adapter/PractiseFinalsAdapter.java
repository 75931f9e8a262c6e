/*
 * Binds the cells of a pinyin finals table. Each cell shows its pinyin, or stays invisible for a
 * null entry. It gets the dark, has-audio style when hasValue is 1, and the grey, no-audio style
 * in every other case, null included.
 */
package com.selrivia.woaiphonics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.PinyinPractiseEntity;

import java.util.List;

/**
 * discription：学习拼音 - 韵母表
 * <p>
 */

public class PractiseFinalsAdapter extends BaseQuickAdapter<PinyinPractiseEntity, BaseViewHolder> {

    private Context context;
    private List<PinyinPractiseEntity> datas;
    private int selectedIndex = 0;

    public PractiseFinalsAdapter(Context context, int layoutResId, List<PinyinPractiseEntity> data) {
        super(layoutResId, data);
        this.context = context;
        this.datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, PinyinPractiseEntity bean) {
        TextView itemTv = helper.getView(R.id.iv_item_finals);

        if (bean != null) {
            itemTv.setVisibility(View.VISIBLE);
            itemTv.setText(bean.getPinyin());
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells after a null
            // entry do not shift into its slot.
            itemTv.setVisibility(View.INVISIBLE);
        }

        //有数据, 否则无数据
        if (bean != null && bean.getHasValue() == 1) {
            itemTv.setBackgroundResource(R.drawable.bg_border_stroke_has_audio);
            itemTv.setTextColor(Color.parseColor("#292A2A"));
        } else {
            itemTv.setBackgroundResource(R.drawable.bg_border_stroke_no_audio);
            itemTv.setTextColor(Color.parseColor("#999999"));
        }
    }
}
