/*
 * Main screen with a two-tab bottom bar hosted by BottomTabActivity, plus the startup work for the
 * app. onCreate sets up views and fragments, registers with EventBus, schedules a daily reminder
 * alarm and requests the function-switch config; onDestroy unregisters. EventBus events drive it:
 * FlagBean swaps fragment slot 3 between a course fragment and a grade-choice fragment,
 * LogoutEvent returns to tab 0, and ConfigChangedEvent shows a maintenance dialog when
 * ConfigManager enables the popup. Each tab change posts the index as a sticky IntHolder and, one
 * second later, refreshes user info unless userInfoUpdated is set. On a launch without the stored
 * protocol flag, an agreement dialog gates third-party SDK setup.
 */
package com.selrivia.woaiphonics.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;
import teach.base.BottomTabActivity;
import app.fragment.ChooseGradeFragment;
import app.fragment.CourseFragment;
import app.fragment.HomeMenuFragment;
import app.fragment.MeFragment;
import app.model.ConfigChangedEvent;
import app.model.EmptyBean;
import com.selrivia.woaiphonics.model.LogoutEvent;
import com.selrivia.woaiphonics.model.VideoSongIvEvent;
import app.model.FlagBean;
import app.model.IntHolder;
import app.config.ConfigManager;
import app.config.DataManager;
import app.config2.AlarmScheduler;
import app.config2.ApiUrls;
import app.config2.Constants;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.widget.dialog.MemberOutdateDialog;
import app.widget.dialog.ProtocolDialog;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.application.DemoApplication;
import com.selrivia.woaiphonics.model.AppConfig;
import com.selrivia.woaiphonics.model.User;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.interfaces.OnBottomDragListener;
import lib.manager.ActivityStack;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainTabActivity extends BottomTabActivity implements OnBottomDragListener
{
    /**
     * Bottom drags are ignored in both directions on this screen.
     */
    @Override
    public void onDragBottom(boolean rightToLeft) {
    }

    /**
     * Sticky EmptyBean events are received but cause no action.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyBean event) {
    }

    /**
     * Read from the INTENT_USER_ID extra in onCreate; stays 0 when the extra is absent.
     */
    public long userId = 0;
    /**
     * While false, every tab change schedules a user-info refresh one second later. The
     * LogoutEvent handler sets it to true, which stops those refreshes.
     */
    public boolean userInfoUpdated = false;

    /**跳转到该Activity的Intent
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainTabActivity.class);
    }

    /**
     * 加载用户信息
     */
    public static void callRefreshUserInfo(MainTabActivity activity) {
        activity.refreshUserInfo();
    }

    /**
     * Returns the activity's context field; showMaintenanceDialog uses it as the BaseActivity for
     * building the service intent.
     */
    public static BaseActivity getBaseActivity(MainTabActivity activity) {
        return activity.context;
    }

    /**
     * 展示协议弹出窗
     */
    public final void showProtocolDialog() {
        // Accepting stores SHOW_PROTOCOL_DIALOG as true, so initViews skips the dialog on later
        // launches, and then initializes the third-party SDKs. Declining finishes this activity
        // without storing the flag, so the dialog appears again on the next launch.
        final ProtocolDialog protocolDialog = new ProtocolDialog(this);
        protocolDialog.setListener(new ProtocolDialog.ProtocolListener() {
            @Override
            public void onConfirm() {
                // 接受协议
                SPUtils.getInstance().put("SHOW_PROTOCOL_DIALOG", true);
                // 初始化第三方sdk
                DemoApplication.getInstance().initThirdPartySdks();
                if (protocolDialog != null) {
                    protocolDialog.dismiss();
                }
            }

            @Override
            public void onCancel() {//不接受则应用退出
                finish();
            }
        });
        protocolDialog.show();
    }

    // 初始化页面
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().register(MainTabActivity.class);
        // 设置contentView
        setContentView(R.layout.main_tab_activity,this);
        intent = getIntent();
        userId = intent.getLongExtra("INTENT_USER_ID", userId);
        // createFragment dereferences redPointView for position 1, and initViews assigns it, so
        // initViews must come before initFragments and the tab listeners.
        initViews();
        initFragments();
        setTabClickListeners();

        //获取用户信息
        userInfoUpdated = false;//首次进入该页面，何时请求都要刷新信息

        // Registering delivers sticky events that were already posted, such as a LogoutEvent or
        // ConfigChangedEvent, to the main-thread subscribers right away.
        EventBus.getDefault().register(this);

        // The alarm and config requests run on every onCreate, not only on first install.
        scheduleDailyReminder();
        fetchAppConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagBean event) {
        // Acts only when the base class holds five fragment slots. Slot 3 gets the CourseFragment
        // when a user is stored and the flag is not enabled; otherwise it gets the
        // ChooseGradeFragment. For example, a logged-in user with isEnabled() false gets
        // CourseFragment, while a guest gets ChooseGradeFragment whatever the flag says.
        if (event != null && fragments.length == 5) {
            if (DataManager.getInstance().getUser() != null && !event.isEnabled()) {
                fragments[3] = loggedInTabFragment;
            } else {
                fragments[3] = guestTabFragment;
            }
            // The chosen fragment replaces whatever the shared container holds at once, whichever
            // tab is currently shown.
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(getContainerId(), fragments[3]);
            transaction.commit();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        if (event != null) {
            // Handled once: a MainTabActivity created later must not select tab 0 again while its first tab is pending.
            EventBus.getDefault().removeStickyEvent(event);
            // Shows the home tab, then marks user info as handled so later tab changes skip the
            // delayed refresh.
            selectFragment(0);
            userInfoUpdated = true;
        }
    }


    /**初始页面部件
     */
    @Override
    public void initViews() {
        super.initViews();
        exitAnim = R.anim.bottom_push_out;
        ImmersionBar bar = ImmersionBar.with(this);
        bar.statusBarDarkFont(true);
        bar.init();

        // All four fragments are created up front. createFragment recreates the home and
        // MeFragment instances only if they are null.
        homeFragment = HomeMenuFragment.newInstance();
        loggedInTabFragment = CourseFragment.newInstance();
        guestTabFragment = ChooseGradeFragment.newInstance();
        pinyinFragment = MeFragment.newInstance();

        // getBoolean returns false for a missing key, so a first install shows the protocol
        // dialog.
        if (!SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG")) {
            // 展示协议框
            showProtocolDialog();
        }

        redPointView = findView(R.id.ic_red_point);
        // Once SHOW_PINYIN_RED_POINT_MAINTAB is stored, the tab-1 red point starts hidden.
        // INVISIBLE keeps its layout space.
        if(SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MAINTAB")){
            redPointView.setVisibility(View.INVISIBLE);
        }
    }

    public TextView redPointView;

    public HomeMenuFragment homeFragment;
    public CourseFragment loggedInTabFragment;
    public ChooseGradeFragment guestTabFragment;
    public MeFragment pinyinFragment;

    @Override
    public Fragment createFragment(int position) {
        // Maps tab positions to fragments: 0 is HomeMenuFragment and 1 is MeFragment. Any other
        // position returns null. Each instance is reused across calls.
        Fragment result = null;
        switch (position) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeMenuFragment.newInstance();
                }
                result = homeFragment;
                break;
            case 1:
                if (pinyinFragment == null) {
                    pinyinFragment = MeFragment.newInstance();
                }
                result = pinyinFragment;
                // Requesting tab 1 marks the red point as seen in storage and hides it
                // immediately.
                SPUtils.getInstance().put("SHOW_PINYIN_RED_POINT_MAINTAB", true);
                redPointView.setVisibility(View.INVISIBLE);
                break;
        }
        return result;
    }

    @Override
    public void onTabChanged(int position) {
        // The sticky IntHolder lets subscribers that register later still receive the latest tab
        // index. Tab 1 also posts a sticky VideoSongIvEvent.
        IntHolder intHolder = new IntHolder();
        intHolder.setValue(position);
        EventBus.getDefault().postSticky(intHolder);
        if (position == 1) {
            EventBus.getDefault().postSticky(new VideoSongIvEvent());
        }

        // userInfoUpdated is checked when the 1000 ms delay ends, not when the refresh is
        // scheduled. The Handler binds to the looper of the thread calling onTabChanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!userInfoUpdated) {
                    Log.i("updateUserInfo", "selectTab");
                    callRefreshUserInfo(MainTabActivity.this);
                }
            }
        }, 1000);
    }

    @Override
    public int getContainerId() {
        return R.id.flMainTabFragmentContainer;
    }

    @Override
    public int[] getTabIds() {
        // Two tabs; entry 0 uses the Tab0 views and entry 1 the Tab2 views, in the same order as
        // the columns of getTabSelectIds.
        return new int[] {R.id.llBottomTabTab0, R.id.llBottomTabTab2};
    }

    @Override
    public int[][] getTabSelectIds() {
        // Row 0 lists the tab icons and row 1 the tab labels.
        return new int[][] {
                new int[] {R.id.ivBottomTabTab0, R.id.ivBottomTabTab2},
                new int[] {R.id.tvBottomTabTab0, R.id.tvBottomTabTab2}};
    }

    @Override
    public void initFragments() {
        super.initFragments();
    }

    @Override
    public void setTabClickListeners() {
        super.setTabClickListeners();
    }

    /**加载用户详细信息
     *
     */
    public final void refreshUserInfo() {
        // A reply whose status equals Constants.successCode and whose success is true has its data
        // parsed into a User, which is saved in DataManager. A failure reply with a msg shows that
        // text as a toast. A null parse result does nothing.
        ApiUrls.getUserInfo(0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int id, String result, Exception e) {
                try {
                    JSONObject resultObj = JSON.parseObject(result);
                    if (resultObj != null) {
                        if (resultObj.get("status") != null &&
                                ((Integer) resultObj.get("status")).equals(Constants.successCode) &&
                                resultObj.get("success") != null && (boolean) resultObj.get("success")) {
                            // jsonData 是 data 对应的数据
                            JSONObject jsonData = resultObj.getJSONObject("data");
                            User user = null;
                            if (jsonData != null)
                                user = JSON.parseObject(jsonData, User.class);
                            if (user != null) {
                                DataManager.getInstance().saveUser(user);
                            }
                        } else if (resultObj.get("msg") != null) {
                            ToastUtils.showShort((String)resultObj.get("msg"));
                        }
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Double-back exit. A press more than 2000 ms after the last hint shows the hint and
        // records the time; a press within 2000 ms clears ActivityStack and ends the process with
        // System.exit(0). For example, presses at 10000 and 11500 ms exit, while presses at 10000
        // and 12500 ms show the hint again. Either way the back key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 2000) {
                showShortToast("再按一次退出");
                lastBackPressTime = now;
            } else {
                ActivityStack.getInstance().clear();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * App配置修改
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAppConfigEvent(ConfigChangedEvent event) {
        // Because the subscription is sticky, a ConfigChangedEvent posted before registration
        // still opens the dialog once registration happens, if ConfigManager reports the popup
        // enabled.
        if (event != null && ConfigManager.getInstance().isPopupEnabled()) {
            showMaintenanceDialog(); // 主页面显示系统维护弹窗
        }
    }

    public final void fetchAppConfig() {
        // data is accepted either as an object mapped onto AppConfig or as a bare boolean. A
        // boolean becomes an AppConfig with ETYYtankuang 1 for true and 0 for false, so data=true
        // gives 1. The config is stored only when data is present; data of any other type stores a
        // null config.
        ApiUrls.requestFunctionSwitch("funtionswitch", 0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int id, String result, Exception e) {
                try {
                    JSONObject resultObj = JSON.parseObject(result);
                    if (resultObj != null) {
                        if (resultObj.get("status") != null &&
                                ((Integer) resultObj.get("status")).equals(Constants.successCode) &&
                                resultObj.get("success") != null && (boolean) resultObj.get("success")) {
                            Object jsonData = resultObj.get("data");
                            AppConfig config = null;
                            if (jsonData != null) {
                                if (jsonData instanceof JSONObject) {
                                    config = JSON.parseObject((JSONObject) jsonData, AppConfig.class);
                                } else if (jsonData instanceof Boolean){
                                    config = new AppConfig();
                                    config.setETYYtankuang(((Boolean) jsonData) ? 1 : 0);
                                }
                                ConfigManager.getInstance().setConfig(config);
                            }
                        } else if (resultObj.get("msg") != null) {
                            ToastUtils.showShort((String)resultObj.get("msg"));
                        }
                    }
                } catch (Exception e1) {
                    // Any exception while handling the reply keeps the current config but sets its
                    // ETYYtankuang to 1.
                    e1.printStackTrace();
                    AppConfig config = ConfigManager.getInstance().getConfig();
                    config.setETYYtankuang(1);
                    ConfigManager.getInstance().setConfig(config);
                }
            }
        });
    }

    /**
     * 设置每天12点的提醒
     */
    public final void scheduleDailyReminder() {
        // 设置每天12点的提醒; a time picked in the settings takes its place
        Calendar instance = Calendar.getInstance();
        // Builds today's alarm time in GMT+8. When an hour was saved, the hour and minute come
        // from SP_ALARM_HOUR and SP_ALARM_MINUTE; otherwise the time is 12:00. Seconds and
        // milliseconds are zeroed. The zone is set after the current instant, so the fields are
        // set in GMT+8 time. For example, a stored 9 and 30 gives today's 09:30 GMT+8, repeating
        // every INTERVAL_DAY.
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        boolean picked = SPUtils.getInstance().contains("SP_ALARM_HOUR");
        instance.set(Calendar.HOUR_OF_DAY, picked ? (int) SPUtils.getInstance().getLong("SP_ALARM_HOUR") : 12);
        instance.set(Calendar.MINUTE, picked ? (int) SPUtils.getInstance().getLong("SP_ALARM_MINUTE") : 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        AlarmScheduler.startRepeatingAlarm(this, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY);
    }

    public final void showMaintenanceDialog() {
        // The dialog cannot be closed by back or an outside touch. Confirm opens ServicesActivity
        // without dismissing the dialog, and the cancel listener is empty.
        final MemberOutdateDialog maintenanceDialog = new MemberOutdateDialog(this);
        maintenanceDialog.setTitle("");
        maintenanceDialog.setContentText("产品暂时维护中，如有疑问请咨询客服");
        maintenanceDialog.setConfirmText("");
        maintenanceDialog.setCancelVisible(true);
        maintenanceDialog.setHeadImage(R.drawable.dialog_hint);
        maintenanceDialog.setCancelable(false);
        maintenanceDialog.setCanceledOnTouchOutside(false);
        maintenanceDialog.setListener(new MemberOutdateDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                BaseActivity baseActivity = MainTabActivity.getBaseActivity(MainTabActivity.this);
                baseActivity.getActivity();
                MainTabActivity.this.toActivity(ServicesActivity.createIntent(baseActivity, ""));
            }

            @Override
            public void onCancel() {
            }
        });
        maintenanceDialog.show();
    }

    /**展示充值弹出框
     *
     */
    public void showRechargeDialog() {
        // Uses MemberOutdateDialog without setting any texts. Confirm opens RechargeActivity and
        // then dismisses; cancel only dismisses.
        final Dialog rechargeDialog = new MemberOutdateDialog(this);
        ((MemberOutdateDialog) rechargeDialog).setListener(new MemberOutdateDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                MainTabActivity.this.toActivity(RechargeActivity.createIntent(MainTabActivity.this, ""));
                if (rechargeDialog != null)
                    rechargeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                if (rechargeDialog != null)
                    rechargeDialog.dismiss();
            }
        });
        rechargeDialog.show();
    }

    /**
     * Shows the same dialog as showRechargeDialog.
     */
    public void showMemberOutDateDialog() { showRechargeDialog(); }

}
