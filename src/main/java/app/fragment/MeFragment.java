/*
 * Renders the profile page with the member ID, VIP badge and remaining membership, or a login
 * prompt when no user is known. It also offers entries to recharge, support, about, settings and
 * more apps. Each onResume fetches user info; a successful reply is saved through DataManager,
 * sets the badge and status text, and showLoggedOut switches between the two layouts. Clicks read
 * the saved user and open the login screen instead of the target page when that user has no
 * openId. A sticky LogoutEvent switches to the logged-out layout, and onDestroy unregisters from
 * EventBus.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MoreAppActivity;
import com.selrivia.woaiphonics.activity.MyAboutActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.activity.ServicesActivity;
import com.selrivia.woaiphonics.activity.SettingActivity;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import com.selrivia.woaiphonics.util.ToastUtils;
import com.selrivia.woaiphonics.model.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener, AlertDialog.OnDialogButtonClickListener {


    public ImageView headImage;
    public ImageView vipFlag;
    public TextView vipStatus;
    public TextView loginText;
    public TextView idText;
    public LinearLayout openMemberLayout;
    public LinearLayout serverLayout;
    public LinearLayout aboutLayout;
    public LinearLayout settingLayout;
    public LinearLayout moreAppLayout;
    /**
     * Marks the more-apps entry. It is hidden once the SHOW_PINYIN_RED_POINT_MEFRAGMENT preference
     * is true, and opening that entry sets the preference.
     */
    public TextView redPoint;


    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("updateUserInfo", "MeFragment onResume");
        loadUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.me_fragment);
        isRunning = false;
        User user = DataManager.getInstance().getUser();
        EventBus.getDefault().register(this);
        initViews();
        initData();
        setListeners();
        return view;
    }

    public void initViews() {
        headImage = findViewById(R.id.ivSettingHead);
        idText = findViewById(R.id.tv_id_no);
        vipFlag = findViewById(R.id.iv_vip_flag);
        vipStatus = findViewById(R.id.tv_vip_status);
        openMemberLayout = findViewById(R.id.ll_open_member);
        serverLayout = findViewById(R.id.ll_server);
        aboutLayout = findViewById(R.id.ll_about);
        settingLayout = findViewById(R.id.ll_setting);
        moreAppLayout = findViewById(R.id.ll_more_app);
        loginText = findViewById(R.id.tv_login_register);
        redPoint = findViewById(R.id.ic_red_point);

        // The preference is stored through SPUtils, so once the more-apps page has been opened the
        // dot stays hidden on later launches. INVISIBLE rather than GONE keeps the dot's space in
        // the layout.
        boolean pinyinRedPoint = SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MEFRAGMENT");
        if (pinyinRedPoint) {
            redPoint.setVisibility(View.INVISIBLE);
        }
    }


    public void setListeners() {
        headImage.setOnClickListener(this);
        openMemberLayout.setOnClickListener(this);
        serverLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        moreAppLayout.setOnClickListener(this);
    }

    public void initData() {

        System.out.println();
    }

    @Override
    public void onDialogButtonClick(int position, boolean selected) {
        if (!selected) {
            // Ignore un-selected events.
            return;
        }
        if (position == 0) {
            finishActivity();
        }
    }

    public final void finishActivity() {
        context.finish();
    }

    @Override
    public void onClick(View view) {
        // Logged-out means no saved user, or a user with an empty openId. In that state the head
        // image and login text open login; once logged in they do nothing. The member, setting and
        // about entries also route to login when logged out, while support and more apps open in
        // either state.
        User user = DataManager.getInstance().getUser();
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ivSettingHead:
            case R.id.tv_login_register: {
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    intent = LoginActivity.newIntent(context);
                } else {
                    return;
                }
                break;
            }
            case R.id.ll_open_member: {
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = RechargeActivity.createIntent(context, "会员");
                }
                break;
            }
            case R.id.ll_server: {
                intent = ServicesActivity.createIntent(context, "联系客服");
                break;
            }
            case R.id.ll_setting: {
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = SettingActivity.createIntent(context);
                }
                break;
            }
            case R.id.ll_more_app: {

                // This branch starts its own activity and returns, so the shared startActivity
                // below never sees its null intent. It also stores the flag that keeps the red dot
                // hidden.
                startActivity(MoreAppActivity.createIntent(context, "更多产品"));
                SPUtils.getInstance().put("SHOW_PINYIN_RED_POINT_MEFRAGMENT", true);
                redPoint.setVisibility(View.INVISIBLE);
                return;
            }
            case R.id.ll_about: {
                if (user == null || StringUtils.isEmpty(user.getOpenId())) {
                    intent = LoginActivity.newIntent(context);
                } else {
                    intent = MyAboutActivity.createIntent(context, 0L, "关于我们");
                }
                break;
            }
            default:
                return;
        }
        // Every branch that reaches here has set intent, since all the others return early.
        startActivity(intent);
    }

    /**
     * Requests user info with request code 0. A success reply with a data object is parsed into a
     * User, saved and shown. A success reply without data shows the logged-out layout. Any
     * exception, including a failed cast of status, is printed and leaves the views unchanged.
     */
    public void loadUserInfo() {
        ApiUrls.getUserInfo(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int code, String json, Exception exception) {
                try {
                    JSONObject object = JSON.parseObject(json);
                    if (object != null) {
                        if (object.get("status") != null && ((Integer) object.get("status")).equals(Constants.successCode)
                                && object.get("success") != null && (boolean) object.get("success")) {
                            JSONObject data = object.getJSONObject("data");
                            User user = null;
                            if (data != null) {
                                user = JSON.parseObject(data, User.class);
                            }
                            if (user != null) {
                                showLoggedOut(false);
                                DataManager.getInstance().saveUser(user);
                                idText.setText("ID:" + user.getMemberId());
                                // With a null memberStatus the badge and status text keep whatever
                                // they showed before. The views are still made visible, and the
                                // text colour is still set.
                                if (user.getMemberStatus() != null) {
                                    // INVALID in any letter case means expired. Otherwise lifetime
                                    // membership is checked first, then whole days left, then
                                    // hours left. For example, a non-lifetime user with 0 days and
                                    // 3 hours gets the active badge and the within-one-day text,
                                    // and one with 0 days and 0 hours gets the expired badge.
                                    if ("INVALID".equalsIgnoreCase(user.getMemberStatus())) {
                                        com.bumptech.glide.Glide.with(MeFragment.this.context).load(Integer.valueOf(R.drawable.me_vip2)).into(vipFlag);
                                        vipStatus.setText("会员已到期");
                                    } else {
                                        if (user.isLifeMember()) {
                                            com.bumptech.glide.Glide.with(MeFragment.this.context).load(Integer.valueOf(R.drawable.me_vip1)).into(vipFlag);
                                            vipStatus.setText("终身会员");
                                        } else if (user.getMemberDays() > 0) {
                                            com.bumptech.glide.Glide.with(MeFragment.this.context).load(Integer.valueOf(R.drawable.me_vip1)).into(vipFlag);
                                            // The day count is placed before the fixed expiry
                                            // suffix, so 12 remaining days puts 12 at the front of
                                            // the text.
                                            vipStatus.setText(user.getMemberDays() + "天后到期");
                                        } else if (user.getMemberHours() > 0) {
                                            com.bumptech.glide.Glide.with(MeFragment.this.context).load(Integer.valueOf(R.drawable.me_vip1)).into(vipFlag);
                                            vipStatus.setText("1天内到期");
                                        } else {
                                            com.bumptech.glide.Glide.with(MeFragment.this.context).load(Integer.valueOf(R.drawable.me_vip2)).into(vipFlag);
                                            vipStatus.setText("会员已到期");
                                        }
                                    }
                                }
                                vipStatus.setTextColor(getResources().getColor(R.color.indicator_enter));
                            } else {
                                showLoggedOut(true);
                            }
                        } else {
                            if (object.get("msg") != null) {
                                ToastUtils.showShort((String) object.get("msg"));
                            }
                            // On an error status a logged-out user gets the login text; a logged-in
                            // user keeps the member views.
                            User saved = DataManager.getInstance().getUser();
                            showLoggedOut(saved == null || StringUtils.isEmpty(saved.getOpenId()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sticky, so the most recent LogoutEvent arrives even if it was posted before this fragment
     * registered. Delivery runs on the main thread, where the views are changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(LogoutEvent bean) {
        if (bean != null) {
            // Any LogoutEvent switches the page to the logged-out layout.
            showLoggedOut(true);
        }
    }

    /**
     * true hides the badge, ID and status and shows the login text, and false does the reverse.
     * headImage keeps its visibility in both states, and the texts and images are not cleared.
     */
    public void showLoggedOut(boolean empty) {
        if (empty) {
            vipFlag.setVisibility(View.GONE);
            idText.setVisibility(View.GONE);
            vipStatus.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
        } else {
            vipFlag.setVisibility(View.VISIBLE);
            idText.setVisibility(View.VISIBLE);
            vipStatus.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
        }
    }

}
