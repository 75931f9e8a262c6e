/*
 * Shows the account screen: the member ID and membership status for a logged-in user, or a
 * login/register prompt otherwise, plus rows that open recharge, customer service, about and
 * settings screens. The profile is fetched again from the server on every onResume, saved through
 * DataManager and drawn into the header, with setRegisterTvShow switching between the two header
 * states. Every row except customer service sends a user without an openId to the login screen. A
 * sticky LogoutEvent switches the header back to the login prompt; EventBus registration starts in
 * onCreateView and ends in onDestroyView.
 */
package com.selrivia.woaiphonics.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MyAboutActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.activity.ServicesActivity;
import com.selrivia.woaiphonics.activity.SettingActivity;
import com.selrivia.woaiphonics.manager.DataManager;
import com.selrivia.woaiphonics.model.LogoutEvent;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.util.Constant;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.selrivia.woaiphonics.util.ToastUtils;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

public class MeFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {

    private ImageView ivSettingHead;
    /**
     * Set from DataManager in onCreateView.
     */
    private User user;
    private LinearLayout ll_open_member;
    private LinearLayout ll_server;
    private LinearLayout ll_about;
    private LinearLayout ll_set;
    private TextView idNoTv;
    private TextView vipStatusTv;
    private TextView loginRegisterTv;
    private ImageView vipFlagIv;

    public static MeFragment createInstance() {

        MeFragment meFragment = new MeFragment();

        return meFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.me_fragment);

        // Read before the views are bound; the header is not filled from it here but by
        // updateUserInfo in onResume.
        user = DataManager.getInstance().getCurrentUser();
        initView();
        initData();
        initEvent();
        // A LogoutEvent still held as sticky is delivered during this call, so the header starts
        // in login-prompt mode until the profile response arrives.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initView() {
        ivSettingHead = findView(R.id.ivSettingHead);
        idNoTv = findView(R.id.tv_id_no);
        vipFlagIv = findView(R.id.iv_vip_flag);
        vipStatusTv = findView(R.id.tv_vip_status);
        ll_open_member = findView(R.id.ll_open_member);
        ll_server = findView(R.id.ll_server);
        ll_about = findView(R.id.ll_about);
        ll_set = findView(R.id.ll_setting);
        loginRegisterTv = findView(R.id.tv_login_register);

    }

    /**
     * true hides the VIP badge, ID and status and shows the login/register text; false does the
     * reverse. initView must have run first, because the views are used without null checks.
     */
    public void setRegisterTvShow(boolean bool) {
        if (bool) {
            vipFlagIv.setVisibility(View.GONE);
            idNoTv.setVisibility(View.GONE);
            vipStatusTv.setVisibility(View.GONE);

            loginRegisterTv.setVisibility(View.VISIBLE);
        }else {
            vipFlagIv.setVisibility(View.VISIBLE);
            idNoTv.setVisibility(View.VISIBLE);
            vipStatusTv.setVisibility(View.VISIBLE);

            loginRegisterTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        System.out.println();
    }

    public void updateUserInfo() {
        // The callback ignores requestCode and the Exception and works only from the parsed JSON;
        // a null or unparsable result changes nothing on screen.
        HttpRequest.getUserInfo(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int requestCode, String resultJson, Exception e) {

                try {
                    JSONObject jsonObject = JSON.parseObject(resultJson);
                    if (jsonObject != null) {
                        // On a failed response a non-null msg is toasted, and the header still
                        // switches to the ID/status layout, keeping whatever text those views
                        // already hold.
                        if (jsonObject.get("status") != null && ((int) jsonObject.get("status") == Constant.REQUEST_SUCCESS)
                                && jsonObject.get("success") != null && (boolean) jsonObject.get("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            User user = null;
                            if (data != null) {
                                user = JSON.parseObject(data, User.class);
                            }
                            // A missing data object leaves user null and shows the login prompt
                            // instead.
                            if (user != null) {
                                setRegisterTvShow(false);

                                // Saved before the views are updated, so onClick, which reads
                                // DataManager at click time, sees the fresh profile.
                                DataManager.getInstance().saveCurrentUser(user);

                                idNoTv.setText("ID:" + user.getMemberId());
                                // Checks run in order: INVALID, in any letter case, shows expired
                                // even for a life member; then life member; then remaining days,
                                // for example 5 days gives "5天后到期"; then any remaining hours shows
                                // the within-one-day text; otherwise expired. A null status leaves
                                // the badge and text unchanged.
                                if (user.getMemberStatus() != null) {
                                    if ("INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                                        Glide.with(context).load(R.drawable.me_vip2).into(vipFlagIv);
                                        vipStatusTv.setText("会员已到期");
                                    } else {
                                        if (user.isLifeMember()) {
                                            Glide.with(context).load(R.drawable.me_vip1).into(vipFlagIv);
                                            vipStatusTv.setText("终身会员");
                                        } else {
                                            if (user.getMemberDays() > 0) {
                                                Glide.with(context).load(R.drawable.me_vip1).into(vipFlagIv);
                                                vipStatusTv.setText(user.getMemberDays() + "天后到期");
                                            } else if (user.getMemberHours() > 0) {
                                                Glide.with(context).load(R.drawable.me_vip1).into(vipFlagIv);
                                                vipStatusTv.setText("1天内到期");
                                            } else {
                                                Glide.with(context).load(R.drawable.me_vip2).into(vipFlagIv);
                                                vipStatusTv.setText("会员已到期");
                                            }
                                        }
                                    }
                                }
                                // Applied on every parsed user, including a null memberStatus.
                                vipStatusTv.setTextColor(context.getResources().getColor(R.color.indicator_enter));

                            } else {
                                setRegisterTvShow(true);
                            }
                        } else {
                            if (jsonObject.get("msg") != null) {
                                ToastUtils.showShort((String) jsonObject.get("msg"));
                            }
                            setRegisterTvShow(false);
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * Only closes the hosting activity; nothing in this method touches DataManager or the server.
     */
    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        ivSettingHead.setOnClickListener(this);
        ll_open_member.setOnClickListener(this);
        ll_server.setOnClickListener(this);
        ll_about.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        loginRegisterTv.setOnClickListener(this);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (isPositive == false) {
            return;
        }
        if (requestCode == 0) {
            logout();
        }
    }

    @Override
    public void onClick(View v) {
        // Read at click time rather than taken from the field, so a login finished in another
        // screen is seen.
        User user = DataManager.getInstance().getCurrentUser();
        switch (v.getId()) {
            case R.id.ivSettingHead:
            case R.id.tv_login_register:
                // For a logged-in user, tapping the avatar or the login text does nothing.
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    toActivity(LoginActivity.createIntent(context));
                }

                break;
            case R.id.ll_open_member:
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    toActivity(LoginActivity.createIntent(context));
                } else {

                    toActivity(RechargeActivity.createIntent(context,"会员"));
                }

                break;
            case R.id.ll_server:

                // Opens customer service without a login check.
                toActivity(ServicesActivity.createIntent(context,"联系客服"));
                break;
            case R.id.ll_about:
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    toActivity(LoginActivity.createIntent(context));
                } else {

                    toActivity(MyAboutActivity.createIntent(context, 0, "关于我们"));
                }

                break;
            case R.id.ll_setting:
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    toActivity(LoginActivity.createIntent(context));
                } else {

                    toActivity(SettingActivity.createIntent(context));
                }

                break;
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("updateUserInfo", "MeFragment onResume");
        // Fetching on each resume makes the header reflect a login or recharge completed in
        // another screen as soon as the user returns.
        updateUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so a LogoutEvent still held by EventBus reaches a newly created view as soon as it
     * registers.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true,threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(LogoutEvent logoutEvent) {
        if (logoutEvent != null) {
            setRegisterTvShow(true);
        }
    }
}
