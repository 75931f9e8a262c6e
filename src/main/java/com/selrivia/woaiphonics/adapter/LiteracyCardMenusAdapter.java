/*
 * Renders the literacy-card menu as a list of sections, each with an icon chosen by position, a
 * title and a nested four-column grid built from item.getList(). Tapping a grid entry opens
 * LiteracyCardDetailActivity with the section's folder and the entry's folder. Entries titled 数量
 * or 颜色 open for everyone. Other entries open unless the current user from DataManager has the
 * status INVALID, and in that case a paid-content dialog offers the way to RechargeActivity. Each
 * child grid shows a free badge on the trial entries for INVALID users.
 */
package com.selrivia.woaiphonics.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LiteracyCardDetailActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.manager.DataManager;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import com.selrivia.woaiphonics.model.LiteracyCardMenusEntity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.view.dialog.MemberOutDateDialog;

import java.util.List;

import zuo.biao.library.util.CommonUtil;

/**
 * 识字卡 菜单列表
 */
public class LiteracyCardMenusAdapter extends BaseQuickAdapter<LiteracyCardMenusEntity, BaseViewHolder> {

    /**
     * This is the same list as the adapter data, and each entry's parentId indexes into it to find
     * the section folder.
     */
    List<LiteracyCardMenusEntity> mMenusList;
    private Activity activity;
    private ContentAdapter mAdapterChild;
    private String mCurClickMenusFolder = ""; // 当前选择 菜单文件夹
    private GridLayoutManager gridLayoutManager;

    public LiteracyCardMenusAdapter(Activity mActivity, List<LiteracyCardMenusEntity> data) {
        super(R.layout.item_literacy_card_menus, data);
        this.activity = mActivity;
        this.mMenusList = data;

    }

    public void setCurClickMenusFolder(String folder) {
        this.mCurClickMenusFolder = folder;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiteracyCardMenusEntity item) {

        RelativeLayout rlTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView contentRV = helper.getView(R.id.rvBaseRecycler);
        ImageView ivTitle = helper.getView(R.id.iv_title);
        // Section icons follow adapter position, so the data must list the sections in this order.
        // Positions past 4 set no icon.
        if (helper.getAdapterPosition() == 0) {
            ivTitle.setImageResource(R.drawable.ic_shizi_changshi);
        } else if (helper.getAdapterPosition() == 1) {
            ivTitle.setImageResource(R.drawable.ic_shizi_huanj);
        } else if (helper.getAdapterPosition() == 2) {
            ivTitle.setImageResource(R.drawable.ic_shizi_edu);
        } else if (helper.getAdapterPosition() == 3) {
            ivTitle.setImageResource(R.drawable.ic_shizi_shehui);
        } else if (helper.getAdapterPosition() == 4) {
            ivTitle.setImageResource(R.drawable.ic_shizi_shenghuo);
        }
        tvTitle.setText(item.getTitle());

        // A new child adapter and grid manager are built on each bind, so these fields refer only
        // to the section that was bound most recently.
        mAdapterChild = new ContentAdapter();
        mAdapterChild.initializePlaybackController(activity);
        mAdapterChild.setNewData(item.getList());
        gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        contentRV.setLayoutManager(gridLayoutManager);
        contentRV.setAdapter(mAdapterChild);

        mAdapterChild.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiteracyCardMenusEntity.LiteracyCardMenusContentEntity data = (LiteracyCardMenusEntity.LiteracyCardMenusContentEntity) adapter.getData().get(position);

                // Entries titled 数量 or 颜色 are the free trial and open without any membership
                // check.
                if ("数量".equals(data.getTitle()) || "颜色".equals(data.getTitle())) { // 免费试听
                    // parentId is 1-based, so parentId 1 reads mMenusList.get(0). A parentId of 0
                    // or one past the list size throws IndexOutOfBoundsException.
                    String folder = mMenusList.get(data.getParentId() - 1).getFolder();
                    ActivityUtils.startActivity(LiteracyCardDetailActivity.createIntent(mContext, 1, data.getId(), folder, data.getFolder()));
                } else {
                    DataManager dataManager = DataManager.getInstance();
                    User curUser = dataManager.getCurrentUser();
                    // Only a status equal to INVALID, ignoring case, blocks the entry. A null
                    // user, a null status or any other status goes on to the detail screen.
                    if (curUser != null && curUser.getMemberStatus() != null && "INVALID".equalsIgnoreCase(curUser.getMemberStatus())) {
                        // 去付费
                        showMemberOutDateDialog();
                    } else {
                        //跳转详情
                        String folder = mMenusList.get(data.getParentId() - 1).getFolder();
                        ActivityUtils.startActivity(LiteracyCardDetailActivity.createIntent(mContext, 1, data.getId(), folder, data.getFolder()));
                    }
                }

            }
        });

    }

    /**
     * Grid of one section's entries. It binds only the titles, the free badge and the bottom
     * divider; the outer adapter wires the clicks.
     */
    private class ContentAdapter extends BaseQuickAdapter<LiteracyCardMenusEntity.LiteracyCardMenusContentEntity, BaseViewHolder> {


        public ContentAdapter() {
            super(R.layout.item_literacy_card_menus_content);
        }

        public void initializePlaybackController(Activity activity) {
            AudioPlayer mMediaPlayerHolder = new AudioPlayer(activity);
            mMediaPlayerHolder.setLogger(new PlayerLogger() {
                @Override
                public int hashCode() {
                    return super.hashCode();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, LiteracyCardMenusEntity.LiteracyCardMenusContentEntity data) {
            TextView titleTv = helper.getView(R.id.tv_content_title);
            ImageView ivFree = helper.getView(R.id.iv_free); // 免费标记
            DataManager dataManager = DataManager.getInstance();
            User curUser = dataManager.getCurrentUser();
            // INVALID users see the free badge only on the two trial entries, and VALID users see
            // none. For a null user or any other status, the badge visibility is left as it was.
            if (curUser != null && curUser.getMemberStatus() != null && "INVALID".equalsIgnoreCase(curUser.getMemberStatus())) {
                // 非会员
                if ("数量".equals(data.getTitle()) || "颜色".equals(data.getTitle())) { // 免费试听
                    ivFree.setVisibility(View.VISIBLE);
                } else {
                    ivFree.setVisibility(View.GONE);
                }
            } else if (curUser != null && curUser.getMemberStatus() != null && "VALID".equalsIgnoreCase(curUser.getMemberStatus())) {
                // 会员
                ivFree.setVisibility(View.GONE);
            }

            titleTv.setText(data.getTitle());

            View lineBotttom = helper.getView(R.id.view_line_bottom);
            // With four columns, positions 0 to 7 fill the first two rows. From position 8 onward,
            // the third row and later, no bottom line is drawn.
            if (helper.getAdapterPosition() >= 8) {
                lineBotttom.setVisibility(View.GONE);
            } else {
                lineBotttom.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Confirm opens RechargeActivity with the 会员 argument and then dismisses the dialog; cancel
     * only dismisses it.
     */
    public void showMemberOutDateDialog() {
        final MemberOutDateDialog memberOutDateDialog = new MemberOutDateDialog(activity);
        memberOutDateDialog.initTitle("此为付费内容");
        memberOutDateDialog.initContent("是否前往购买?");
        memberOutDateDialog.setProtocolDialogOnClick(new MemberOutDateDialog.ProtocolDialogOnClick() {
            @Override
            public void onConfirm() {
                CommonUtil.toActivity(activity, RechargeActivity.createIntent(activity, "会员"));
                if (memberOutDateDialog != null) {
                    memberOutDateDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                if (memberOutDateDialog != null) {
                    memberOutDateDialog.dismiss();
                }
            }
        });
        memberOutDateDialog.show();
    }

}
