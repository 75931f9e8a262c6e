/*
 * Shows a grid of image resource IDs, sizing each cell from the screen width so that five fit
 * across a row. Cells whose value is -1 are hidden. Taps are forwarded to an optional listener.
 * The adapter keeps its own reference to the item list so that a tap can report the value stored
 * at the tapped row.
 */
package teach.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ScreenUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;

import java.util.ArrayList;

public class FinalsImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public OnItemClickListener itemClickListener;


    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public Context context;
    public ArrayList<Integer> items;

    public FinalsImageAdapter(Context context, int layoutResId, ArrayList<Integer> items) {
        super(layoutResId, items);
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        ImageView ivItemFinals = helper.getView(R.id.iv_item_finals);
        int px25 = SizeUtils.dp2px(25.0F);
        ViewGroup.LayoutParams layoutParams = ivItemFinals.getLayoutParams();
        // Width is one fifth of the screen width after 25 dp is taken off. For example, a 1080 px
        // screen at 3x density gives (1080 - 75) / 5 = 201 px.
        layoutParams.width = (ScreenUtils.getScreenWidth() - px25) / 5;
        // The division is integer, so the result is truncated before the 1.34 ratio is applied:
        // 201 * 1.34 = 269.34, which is cast to 269 px.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - px25) / 5 * 1.34);
        ivItemFinals.setLayoutParams(layoutParams);
        // -1 marks an empty slot. INVISIBLE keeps the cell's space so the grid stays aligned, and
        // no image is loaded for it.
        if (item != -1) {
            ivItemFinals.setVisibility(View.VISIBLE);
            Glide.with(context).load(item).into(ivItemFinals);
        } else {
            ivItemFinals.setVisibility(View.INVISIBLE);
        }
        ivItemFinals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The second argument is the item value at this row, found through the
                    // holder's current position, not the row index itself.
                    itemClickListener.onItemClick(ivItemFinals, items.get(helper.getPosition()));
                }
            }
        });
    }
}
