/*
 * Shows a vertical list of poetry groups, each row with a group title above a horizontal strip of
 * poem cards from a nested adapter. For every row bind, convert builds a new child adapter fed
 * with that group's poems, so a recycled row always shows the group it now holds. Each poem card
 * splits its title across two text views and picks a background image by grade. Tapping a card
 * opens the poem detail screen, or shows a purchase dialog leading to the recharge screen when the
 * current user's member status is "INVALID". The Activity given to the constructor is shared by
 * both levels for layout managers, intents and dialogs.
 */
package com.selrivia.woaiphonics.adapter;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.PoetryDetailActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.manager.DataManager;
import app.media.AudioPlayer;
import app.media.PlayerLogger;
import com.selrivia.woaiphonics.model.PoetryMenusEntity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.view.dialog.MemberOutDateDialog;

import java.util.List;

import zuo.biao.library.util.CommonUtil;

public class PoetryMenusAdapter extends BaseQuickAdapter<PoetryMenusEntity, BaseViewHolder> {
    private String mCurClickMenusFolder = "";
    private ContentAdapter mAdapterChild;
    private LinearLayoutManager linearLayoutManager;
    private Activity activity;
    List<PoetryMenusEntity> mMenusList;

    /**
     * The activity is kept so the inner card adapter can build intents and dialogs from it; the
     * data list goes to the base adapter and is also held in mMenusList.
     */
    public PoetryMenusAdapter(Activity activity, List<PoetryMenusEntity> data) {
        super(R.layout.item_poetry_menus, data);
        this.activity = activity;
        mMenusList = data;
    }
    /**
     * 设置当前点击的一级界面
     *
     * @param mCurClickMenusFolder
     */
    public void setCurClickMenusFolder(String mCurClickMenusFolder) {
        this.mCurClickMenusFolder = mCurClickMenusFolder;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoetryMenusEntity item) {
        RelativeLayout rlTitle = helper.getView(R.id.rl_item_title);
        TextView tvTitle = helper.getView(R.id.tv_title);
        RecyclerView contentRV = helper.getView(R.id.rvBaseRecycler);

        tvTitle.setText(item.getTitle());

        // A new child adapter is made on every row bind, so mAdapterChild and linearLayoutManager
        // only ever refer to the objects of the most recently bound row.
        mAdapterChild=new ContentAdapter();
        mAdapterChild.initializePlaybackController(activity);
            mAdapterChild.setNewData(item.getList());
            // Each bind needs its own layout manager because a RecyclerView rejects a layout
            // manager that is already attached to another RecyclerView, so one instance cannot
            // serve all rows.
            linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            contentRV.setLayoutManager(linearLayoutManager);
            contentRV.setAdapter(mAdapterChild);
        mAdapterChild.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoetryMenusEntity.PoetryMenusContentEntity entity=(PoetryMenusEntity.PoetryMenusContentEntity) adapter.getData().get(position);
            }
        });
        // Only the first row gets the extra 10dp top margin above its title. Every other row is
        // set back to 0 because row views are reused across positions.
        if(helper.getAdapterPosition()==0){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.rl_item_title).getLayoutParams();
            lp.topMargin = SizeUtils.dp2px(10);
        }else{
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) helper.getView(R.id.rl_item_title).getLayoutParams();
            lp.topMargin = 0;
        }
    }
    /**
     * 古诗列表子项适配器
     *
     */
    private class ContentAdapter extends BaseQuickAdapter<PoetryMenusEntity.PoetryMenusContentEntity, BaseViewHolder> {

        /**
         * The card layout is set here with no data; the poems arrive later through setNewData in
         * the outer convert.
         */
        public ContentAdapter() {
            super(R.layout.item_poetry_menus_content);
        }

        /**
         * Creates an AudioPlayer for the activity and gives it a PlayerLogger whose only override,
         * hashCode, falls through to the default; the player stays in a local variable.
         */
        public void initializePlaybackController(Activity activity) {
            AudioPlayer mediaPlayerHolder = new AudioPlayer(activity);
            mediaPlayerHolder.setLogger(new PlayerLogger() {

                @Override
                public int hashCode() {
                    return super.hashCode();
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, PoetryMenusEntity.PoetryMenusContentEntity data) {
            TextView titleTv = helper.getView(R.id.tv_content_title);
            TextView titleTv2 = helper.getView(R.id.tv_content_title2);
            // Round brackets become the vertical presentation forms ︵ and ︶, one character for
            // one, so length and the split points below are the same as for the raw title. The
            // name check below tests the raw title, not the replaced one.
            String title = data.getTitle().replace("(", "︵").replace(")", "︶");

                // Titles containing this name split after 4 characters, so substring(0, 4) cannot
                // go out of range. Their second line is also pushed down 6dp. Other titles longer
                // than 7 characters split after 7, with the second line's margin set back to 0: a
                // 10-character title shows 7 on the first line and 3 on the second. Titles of 7 or
                // fewer hide the second line.
                if(data.getTitle().contains("古朗月行")){
                    titleTv.setText(title.substring(0, 4));
                    titleTv2.setVisibility(View.VISIBLE);
                    titleTv2.setText(title.substring(4, title.length()));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTv2.getLayoutParams();
                    lp.topMargin = SizeUtils.dp2px(6);
                    titleTv2.setLayoutParams(lp);
                }else if (title.length() > 7) {
                    titleTv.setText(title.substring(0, 7));
                    titleTv2.setVisibility(View.VISIBLE);
                    titleTv2.setText(title.substring(7, title.length()));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleTv2.getLayoutParams();
                    lp.topMargin = 0;
                    titleTv2.setLayoutParams(lp);
                } else {
                    titleTv2.setVisibility(View.GONE);
                    titleTv.setText(title);
                }


            TextView writterTv = helper.getView(R.id.tv_content_writter);
            writterTv.setText(data.getWritter());

            ImageView ivBg = helper.getView(R.id.iv_bg);
            // Grades 1 to 7 map to home_poetry1 to home_poetry7. Any other grade sets no image, so
            // a recycled card keeps the drawable of the card it showed before.
            if (data.getGrade() == 1)
                ivBg.setImageResource(R.drawable.home_poetry1);
            else if (data.getGrade() == 2)
                ivBg.setImageResource(R.drawable.home_poetry2);
            else if (data.getGrade() == 3)
                ivBg.setImageResource(R.drawable.home_poetry3);
            else if (data.getGrade() == 4)
                ivBg.setImageResource(R.drawable.home_poetry4);
            else if (data.getGrade() == 5)
                ivBg.setImageResource(R.drawable.home_poetry5);
            else if (data.getGrade() == 6)
                ivBg.setImageResource(R.drawable.home_poetry6);
            else if (data.getGrade() == 7)
                ivBg.setImageResource(R.drawable.home_poetry7);

            //点击这个区域显示界面
            helper.getView(R.id.rl_item_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is compared with "INVALID" ignoring case. A null user, a null
                    // status or any other status value all go straight to the detail screen.
                    User user = DataManager.getInstance().getCurrentUser();
                    if (user != null && user.getMemberStatus() != null && "INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                        showMemberOutDateDialog();
                    } else {
                        toPoetryDetailActivity(data.getId());
                    }
                }
            });
            // Only the first card in the horizontal strip gets a 10dp left inset. Others are reset
            // to 0 because card views are reused across positions.
            if (helper.getAdapterPosition() == 0) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.getView(R.id.rl_item_all).getLayoutParams();
                lp.leftMargin = SizeUtils.dp2px(10);
            }else{

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.getView(R.id.rl_item_all).getLayoutParams();
                lp.leftMargin = 0;
            }
        }

        /**
         * The poem id travels as an int extra under "INTENT_POETRY_ID" on the intent built by
         * PoetryDetailActivity.createIntent.
         */
        public void toPoetryDetailActivity(int id) {
            Intent intent = PoetryDetailActivity.createIntent(activity);
            intent.putExtra("INTENT_POETRY_ID", id);
            ActivityUtils.startActivity(intent);


        }

        /**
         * Confirm opens RechargeActivity with the "会员" argument and then dismisses the dialog;
         * cancel only dismisses it.
         */
        public void showMemberOutDateDialog() {

            MemberOutDateDialog dialog = new MemberOutDateDialog(activity);
            dialog.initTitle("此为付费内容");
            dialog.initContent("是否前往购买?");
            dialog.setProtocolDialogOnClick(new MemberOutDateDialog.ProtocolDialogOnClick() {
                @Override
                public void onConfirm() {
                        CommonUtil.toActivity(activity, RechargeActivity.createIntent(activity,"会员"));

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }
}
