/*
 * Binds each word-list entry into a row, showing its numeric id as the row number and its title as
 * the main text.
 */
package teach.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.WordListEntity;

import java.util.List;

public class WordListAdapter extends BaseQuickAdapter<WordListEntity, BaseViewHolder> {
    public WordListAdapter(Context context, int layoutResId, List<WordListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, WordListEntity item) {
        TextView tvShengMu = helper.getView(R.id.tv_sheng_mu);
        // Appending an empty string turns the id into text, so it is shown as a number and not
        // treated as a string resource id.
        helper.setText(R.id.tv_no, item.getId() + "");
        tvShengMu.setText(item.getTitle());
    }
}
