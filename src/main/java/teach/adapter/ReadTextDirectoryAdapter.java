/*
 * Shows a reading-text table of contents as menus, each with a title header and a nested vertical
 * list of sections. Tapping a section asks ReadTextDirectoryActivity to open it after
 * ConstantUtils.WAIT_TIME, through one main-looper Handler owned by the outer adapter. Every
 * section adapter shares that Handler. Each tap clears it first, so only the last tap in a burst
 * opens anything, even when the taps fall in different menus.
 */
package teach.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.ReadTextDirectoryActivity;
import com.selrivia.woaiphonics.model.ReadTextDirectoryEntity;
import com.selrivia.woaiphonics.util.ConstantUtils;

import java.util.List;

/**
 * ReadTextDirectoryActivity 目录
 */
public class ReadTextDirectoryAdapter extends BaseQuickAdapter<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity, BaseViewHolder> {
    /**
     * Receives openSection for the tapped section once the delay has elapsed.
     */
    public ReadTextDirectoryActivity activity;
    public LinearLayoutManager layoutManager;
    /**
     * Together with layoutManager, replaced on every convert call, so both refer only to the last
     * bound menu's list.
     */
    public SectionAdapter sectionAdapter;
    /**
     * Belongs to the outer adapter, so every SectionAdapter posts to it. Clearing it cancels a
     * pending open started from any menu.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReadTextDirectoryAdapter(ReadTextDirectoryActivity activity, List<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity> data) {
        super(R.layout.item_read_text_directory, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, ReadTextDirectoryEntity.DirectoryEntity.MenuEntity item) {
        RelativeLayout rlItemTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView rvBaseRecyclerView = helper.getView(R.id.rvBaseRecycler);

        //初始化标题及其显示状态
        if (!StringUtils.isEmpty(item.getTitle())) {
            rlItemTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        } else {
            // Untitled menus drop their header row.
            rlItemTitle.setVisibility(View.GONE);
        }
        //初始化内容
        sectionAdapter = new SectionAdapter();
        // A fresh section adapter on every bind keeps a recycled row from showing another menu's
        // sections.
        sectionAdapter.setNewData(item.getList());
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBaseRecyclerView.setLayoutManager(layoutManager);
        rvBaseRecyclerView.setAdapter(sectionAdapter);
    }

    public class SectionAdapter extends BaseQuickAdapter<ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity, BaseViewHolder> {

        public SectionAdapter() {
            super(R.layout.item_read_text_directory_content);
        }

        @Override
        public void convert(BaseViewHolder helper, ReadTextDirectoryEntity.DirectoryEntity.MenuEntity.SectionEntity item) {
            // The listener covers the whole row and is set again on every bind, so it captures the
            // section currently bound there.
            helper.getView(R.id.rl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the section 1000 ms later on the UI thread. A tap inside that second
                    // replaces the pending open, so quick taps open it once.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.openSection(item);
                        }
                    }, ConstantUtils.WAIT_TIME);
                }
            });
            TextView tvContent = helper.getView(R.id.tv_content);
            StringBuilder builder = new StringBuilder();
            // An empty number is left out. For example, number "1.2" with title "Spring" reads
            // "1.2 Spring", while a title alone has no leading space.
            if (!StringUtils.isEmpty(item.getNo())) {
                builder.append(item.getNo() + " ");
            }
            builder.append(item.getTitle());
            tvContent.setText(builder.toString());
        }
    }
}
