/*
 * Binds a reading-text directory in which each outer row has an optional title and a vertical
 * nested list of sections. Tapping a section schedules activity.openSection for that section one
 * second later on a main-thread Handler. The Handler belongs to the outer adapter and every nested
 * adapter uses it, so a tap in any group also cancels a navigation still pending from another
 * group.
 */
package com.selrivia.woaiphonics.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.ReadTextDirectoryActivity;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity.DirectoryEntity.MenuEntity;

import java.util.List;

public class ReadTextDirectoryAdapter extends BaseQuickAdapter<MenuEntity, BaseViewHolder> {
    private ContentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private ReadTextDirectoryActivity activity;
    private List<MenuEntity> menuEntities;
    /**
     * A single main-looper Handler is shared by all ContentAdapter instances through the inner
     * class, so removeCallbacksAndMessages(null) clears every pending navigation, whichever row
     * scheduled it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ReadTextDirectoryAdapter(ReadTextDirectoryActivity activity, List<MenuEntity> data) {
        super(R.layout.item_read_text_directory, data);
        this.activity = activity;
        menuEntities = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuEntity item) {
        RelativeLayout rlTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView contentRV = helper.getView(R.id.rvBaseRecycler);

        // StringUtils.isEmpty counts null as empty, so a missing title hides the header entirely.
        // VISIBLE is set back explicitly because row views are recycled.
        if (StringUtils.isEmpty(item.getTitle())) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }

        // A new child adapter and layout manager are made on every bind, because a layout manager
        // can be attached to only one RecyclerView.
        adapter = new ContentAdapter();
        adapter.setNewData(item.getList());
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        contentRV.setLayoutManager(linearLayoutManager);
        contentRV.setAdapter(adapter);
    }

    /*
            文字目录 列表 - 子项适配器
         */
    private class ContentAdapter extends BaseQuickAdapter<MenuEntity.SectionEntity, BaseViewHolder> {

        public ContentAdapter() {
            super(R.layout.item_read_text_directory_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuEntity.SectionEntity item) {
            //点击跳转对应章节内容
            helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation runs 1000 ms later on the main thread. A click inside that
                    // second replaces the pending navigation, so only one runs.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The section run here is the one captured when this listener was set.
                            // The listener is replaced on every bind, so it matches the section
                            // the row currently shows.
                            activity.openSection(item);
                        }
                    },1000);
                }
            });

            TextView contentTv = helper.getView(R.id.tv_content);
            // The label is the section number, a space, then the title. A number "3" with the
            // title "Spring" gives "3 Spring"; an empty or null number gives the title alone.
            StringBuilder sb = new StringBuilder();
            if (!StringUtils.isEmpty(item.getNo())) {
                sb.append(item.getNo() + " ");
            }
            sb.append(item.getTitle());

            contentTv.setText(sb.toString());
        }
    }
}
