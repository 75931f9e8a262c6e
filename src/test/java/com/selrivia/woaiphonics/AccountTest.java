/*
 * Robolectric tests of the account screens: login by device id and its failures, the Me tab in
 * each membership state, settings with the daily reminder, logout and account deletion, about,
 * customer service and more apps. Each test starts the app through AppRun, which also holds a test
 * server. Tests move from screen to screen by clicking and then fetching the next started
 * activity. The static field started is shared: settings() and the about tests set it, and
 * expectLoggedOut reads it.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.DataManager;
import app.config2.ApiUrls;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.MoreAppActivity;
import com.selrivia.woaiphonics.activity.MyAboutActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.activity.ServicesActivity;
import com.selrivia.woaiphonics.activity.SettingActivity;
import com.selrivia.woaiphonics.fragment.MeFragment;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.view.receiver.Utils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zuo.biao.library.ui.WebViewActivity;

/** Issue 4: login, the Me tab, settings and the daily reminder, about, customer service, more apps. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void storageMounted() {
        // The device id (AppUtils.readCacheId) is kept only while external storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void deviceLoginSavesUserAndOpensMainTab() {
        // Logged out, so the Me tab shows the login text that opens LoginActivity.
        MainTabActivity main = meTab(AppRun.start());
        main.findViewById(R.id.tv_login_register).performClick();
        LoginActivity login = AppRun.next(main, LoginActivity.class);
        confirmLogin(login);
        // Waits until the login answer has been stored; the user that was saved then supplies the
        // member id the new Me tab must show.
        AppRun.until("login answer", () -> DataManager.getInstance().getUser() != null);
        User user = DataManager.getInstance().getUser();
        MainTabActivity again = meTab(AppRun.next(login, MainTabActivity.class));
        AppRun.until("Me tab with the member id", () -> text(again, R.id.tv_id_no).equals("ID:" + user.getMemberId()));
        // Once logged in, the login prompt is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.tv_login_register).getVisibility());
    }

    @Test
    public void loginErrorAnswerNetworkFailureCancelAndBack() throws Exception {
        MainTabActivity main = meTab(AppRun.start());
        main.findViewById(R.id.tv_login_register).performClick();
        LoginActivity login = AppRun.next(main, LoginActivity.class);
        // A blank device id in the cache file: the server refuses it and the msg shows.
        Files.write(cacheFile().toPath(), " ".getBytes(StandardCharsets.UTF_8));
        confirmLogin(login);
        AppRun.until("error msg", () -> "缺少设备标识".equals(ShadowToast.getTextOfLatestToast()));
        // No server on the port (a free one, closed again): the request fails.
        cacheFile().delete();
        int port;
        // Port 0 gets a free port; try-with-resources closes the socket again before the request,
        // so connecting to it is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ApiUrls.baseUrl = "http://127.0.0.1:" + port + "/api/";
        confirmLogin(login);
        String failed = login.getString(R.string.get_failed);
        AppRun.until("get_failed", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure saved a user or started another screen.
        assertNull(DataManager.getInstance().getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
        // Cancel: the WebView screen on WeChat's download page.
        login.findViewById(R.id.iv_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_protocol_cancel_btn).performClick();
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm",
                loadedUrl(AppRun.next(login, WebViewActivity.class)));
        // Back on the login screen finishes it.
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginWithAnUnreadableDeviceIdFileStaysLoggedOut() {
        MainTabActivity main = meTab(AppRun.start());
        main.findViewById(R.id.tv_login_register).performClick();
        LoginActivity login = AppRun.next(main, LoginActivity.class);
        // A folder where the device id file should be: opening it for reading fails.
        cacheFile().delete();
        assertTrue(cacheFile().mkdir());
        confirmLogin(login);
        // No message is expected, so the test idles for a fixed time and then checks that nothing
        // happened.
        AppRun.idle(200);
        assertNull(DataManager.getInstance().getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void meTabErrorAnswerShowsTheLoginTextWhenLoggedOut() {
        MainTabActivity main = AppRun.start();
        // users/info answered with an error envelope (the one textbooks/info gives for a missing book).
        ApiUrls.baseUrl = AppRun.server.baseUrl() + "textbooks/info?";
        meTab(main);
        AppRun.until("error msg", () -> "没有这本教材".equals(ShadowToast.getTextOfLatestToast()));
        // The error leaves the Me tab in its logged-out form: login text shown, id hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_register).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_id_no).getVisibility());
    }

    @Test
    public void meTabLeftBeforeUsersInfoAnswers() {
        AppRun.login(false);
        MainTabActivity main = AppRun.start();
        main.findViewById(R.id.llBottomTabTab2).performClick();
        main.getSupportFragmentManager().executePendingTransactions(); // the Me tab resumes and asks users/info
        main.getSupportFragmentManager().beginTransaction().remove(main.pinyinFragment).commitNow();
        AppRun.idle(500);
        assertNull(main.pinyinFragment.getActivity());
    }

    /**
     * Each call to expectMember starts the app again, so the Me tab reloads users/info after each
     * change on the server. Five paid hours show as expiring within a day, three paid days as
     * expiring in three days, and lifetime membership shows as such.
     */
    @Test
    public void meTabShowsEachMemberState() {
        User user = AppRun.login(false);
        expectMember("会员已到期", R.drawable.me_vip2, user);
        AppRun.server.markPaidHours(user.getOpenId(), 5);
        expectMember("1天内到期", R.drawable.me_vip1, user);
        AppRun.server.markPaid(user.getOpenId(), 3, false);
        expectMember("3天后到期", R.drawable.me_vip1, user);
        AppRun.server.markPaid(user.getOpenId(), 0, true);
        expectMember("终身会员", R.drawable.me_vip1, user);
    }

    @Test
    public void meTabRowsOpenTheirScreensAndGates() {
        MainTabActivity main = meTab(AppRun.start());
        AppRun.until("logged-out prompt", () -> main.findViewById(R.id.tv_id_no).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login_register).getVisibility());
        for (int row : new int[] {R.id.ll_open_member, R.id.ll_setting, R.id.ll_about}) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.ll_server).performClick();
        AppRun.next(main, ServicesActivity.class);
        main.findViewById(R.id.ll_more_app).performClick();
        AppRun.next(main, MoreAppActivity.class);
        // Visiting more apps hides the red dot and stores the flag; the flag keeps the dot hidden
        // in a new start when logged in.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ic_red_point).getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MEFRAGMENT"));

        AppRun.login(false);
        MainTabActivity in = meTab(AppRun.start());
        assertEquals(View.INVISIBLE, in.findViewById(R.id.ic_red_point).getVisibility());
        in.findViewById(R.id.ll_open_member).performClick();
        Intent recharge = shadowOf(in).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen is opened with the title "会员" passed as an extra.
        assertEquals("会员", recharge.getStringExtra("INTENT_TITLE"));
        in.findViewById(R.id.ll_setting).performClick();
        AppRun.next(in, SettingActivity.class);
        in.findViewById(R.id.ll_about).performClick();
        AppRun.next(in, MyAboutActivity.class);
    }

    @Test
    public void settingsReminderSwitchAndTimePicker() {
        AppRun.login(false);
        SettingActivity settings = settings();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        settings.findViewById(R.id.iv_remind).performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());
        settings.findViewById(R.id.iv_remind).performClick();
        assertAlarmAt(alarms, 12, 0);

        settings.findViewById(R.id.iv_remind).performClick();
        settings.findViewById(R.id.tv_time).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        // Finds the first TimePicker in the dialog's content view.
        TimePicker time = AppRun.find(picker, TimePicker.class, any -> true);
        time.setHour(20);
        time.setMinute(30);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(1).performClick();
        // The time format is a blank literal: the stored and shown text is "".
        assertTrue(SPUtils.getInstance().contains("SP_ALARM_TIME_SRT"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_remind).getVisibility());
        assertAlarmAt(alarms, 20, 30);

        // reopened, the settings keep the picked time: off and on again sets the reminder at 20:30
        started.findViewById(R.id.ll_setting).performClick();
        SettingActivity again = AppRun.next(started, SettingActivity.class);
        again.findViewById(R.id.iv_remind).performClick();
        again.findViewById(R.id.iv_remind).performClick();
        assertAlarmAt(alarms, 20, 30);
        // and the next start of the app keeps it too
        AppRun.start();
        assertAlarmAt(alarms, 20, 30);
    }

    @Test
    public void reminderDelayWithinTheTargetHourIsToday() {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.MINUTE, 59);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (!at.after(now)) at.add(Calendar.DAY_OF_YEAR, 1);
        long delay = Utils.getSecondsNextEarlyMorning(now.get(Calendar.HOUR_OF_DAY), 59);
        assertTrue(delay + " ms", Math.abs(at.getTimeInMillis() - now.getTimeInMillis() - delay) < 1000);
    }

    @Test
    public void settingsLogoutAndAccountDeletionLeaveMeTabLoggedOut() {
        AppRun.login(false);
        SettingActivity settings = settings();
        settings.findViewById(R.id.tv_logout).performClick();
        confirmAlert();
        expectLoggedOut(settings);

        AppRun.login(false);
        settings = settings();
        settings.findViewById(R.id.llyt_loginout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_protocol_confirm_btn).performClick();
        expectLoggedOut(settings);
    }

    @Test
    public void dailyReminderNotifies() {
        MainTabActivity main = AppRun.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Fires the alarm that the start scheduled, which posts the reminder notification with id
        // 1001.
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        AppRun.idle(100);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1001);
        assertEquals("001", n.getChannelId());
        assertEquals("坚持学习，成就更好的未来。", shadowOf(n).getContentText());
    }

    @Test
    public void aboutShowsVersionOpensPagesAndLogsOut() {
        AppRun.login(false);
        // Sets started because expectLoggedOut checks its tab position.
        started = meTab(AppRun.start());
        started.findViewById(R.id.ll_about).performClick();
        MyAboutActivity about = AppRun.next(started, MyAboutActivity.class);
        assertEquals("1.0", text(about, R.id.tv_version));
        about.findViewById(R.id.ll_protocol).performClick();
        assertEquals(ApiUrls.getAttachmentHtmlUrl("userAgreement"), loadedUrl(AppRun.next(about, WebViewActivity.class)));
        about.findViewById(R.id.ll_privacy_policy).performClick();
        assertEquals(ApiUrls.getAttachmentHtmlUrl("privacyPolicy"), loadedUrl(AppRun.next(about, WebViewActivity.class)));
        about.findViewById(R.id.tv_logout).performClick();
        confirmAlert();
        expectLoggedOut(about);
    }

    @Test
    public void aboutForwardFlingKeepsTheUserIdPassedIn() {
        AppRun.login(false);
        started = meTab(AppRun.start());
        started.findViewById(R.id.ll_about).performClick();
        MyAboutActivity about = AppRun.next(started, MyAboutActivity.class);
        float w = about.getResources().getDisplayMetrics().widthPixels, y = about.getResources().getDisplayMetrics().heightPixels * 0.9f;
        long t = SystemClock.uptimeMillis();
        about.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        about.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
        about.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        assertEquals(0L, about.userId);
        assertFalse(about.isFinishing());
    }

    @Test
    public void customerServiceShowsItsPage() {
        MainTabActivity main = meTab(AppRun.start());
        main.findViewById(R.id.ll_server).performClick();
        ServicesActivity services = AppRun.next(main, ServicesActivity.class);
        ImageView page = services.findViewById(R.id.iv_bg_pic);
        // The page shows the customer service drawable, checked by the resource it was created
        // from.
        assertEquals(R.drawable.me_sever, shadowOf(page.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreAppsListsAppsAndOpensTheMarket() {
        MainTabActivity main = meTab(AppRun.start());
        main.findViewById(R.id.ll_more_app).performClick();
        MoreAppActivity more = AppRun.next(main, MoreAppActivity.class);
        RecyclerView list = more.findViewById(R.id.recyclerview);
        AppRun.until("appmore/list rows", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        AppRun.until("icon", () -> ((ImageView) row.findViewById(R.id.iv_eng)).getDrawable() != null);
        assertEquals("字母乐园", text(row, R.id.tv_title));
        assertEquals("26个英文字母", text(row, R.id.tv_title_sub));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_red_point).getVisibility());
        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.tv_red_point).getVisibility());
        assertTrue(SPUtils.getInstance().getBoolean("com.example.letters"));
        Intent market = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("com.example.letters"));

        main.findViewById(R.id.ll_more_app).performClick();
        RecyclerView again = ((MoreAppActivity) AppRun.next(main, MoreAppActivity.class)).findViewById(R.id.recyclerview);
        AppRun.until("rows again", () -> again.getChildCount() == 1);
        assertEquals(View.INVISIBLE, again.getChildAt(0).findViewById(R.id.tv_red_point).getVisibility());
    }

    @Test
    public void oldMeFragmentLeftBeforeItsAnswerThenWithItsViewRebuilt() {
        User user = AppRun.login(false);
        MainTabActivity main = AppRun.start();
        FragmentManager fm = main.getSupportFragmentManager();
        MeFragment me = MeFragment.createInstance();
        fm.beginTransaction().add(main.getContainerId(), me).commitNow();
        View left = me.getView();
        fm.beginTransaction().remove(me).commitNow();
        // left keeps the view the fragment had before removal, so it can be checked after the
        // fragment is gone.
        AppRun.until("users/info", () -> text(left, R.id.tv_id_no).equals("ID:" + user.getMemberId()));
        assertEquals(main.getResources().getColor(R.color.indicator_enter),
                ((TextView) left.findViewById(R.id.tv_vip_status)).getCurrentTextColor());

        MeFragment again = MeFragment.createInstance();
        fm.beginTransaction().add(main.getContainerId(), again).commitNow();
        View first = again.getView();
        AppRun.until("users/info", () -> text(first, R.id.tv_vip_status).equals("会员已到期"));
        fm.beginTransaction().detach(again).commitNow();
        fm.beginTransaction().attach(again).commitNow();
        AppRun.until("users/info again", () -> text(again.getView(), R.id.tv_vip_status).equals("会员已到期"));
    }

    // ---- helpers ----

    private static MainTabActivity meTab(MainTabActivity main) {
        // Clicks the second bottom tab and idles 300 ms so the Me tab is shown and its request has
        // time to start.
        main.findViewById(R.id.llBottomTabTab2).performClick();
        AppRun.idle(300);
        return main;
    }

    private static void confirmAlert() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(50);
    }

    private static void confirmLogin(LoginActivity login) {
        login.findViewById(R.id.iv_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Also checks the dialog that offers one-tap login on the device when the other login is
        // not available.
        assertEquals("您还未安装微信，是否本机一键登录？", ((TextView) dialog.findViewById(R.id.dialog_protocol_content_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_protocol_confirm_btn).performClick();
    }

    /**
     * Starts the app on the Me tab and waits for the given status text. It then checks the member
     * id and the badge drawable by its resource id.
     */
    private static void expectMember(String status, int badge, User user) {
        MainTabActivity main = meTab(AppRun.start());
        AppRun.until(status, () -> text(main, R.id.tv_vip_status).equals(status));
        assertEquals("ID:" + user.getMemberId(), text(main, R.id.tv_id_no));
        ImageView flag = main.findViewById(R.id.iv_vip_flag);
        assertEquals(badge, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    /**
     * Static, so it keeps a value across tests; each test that reads it sets it first.
     */
    private static MainTabActivity started;

    /**
     * Opens settings from a new Me tab and keeps that main screen in started.
     */
    private static SettingActivity settings() {
        started = meTab(AppRun.start());
        started.findViewById(R.id.ll_setting).performClick();
        return AppRun.next(started, SettingActivity.class);
    }

    /** The logout event switched the running main screen to tab 0, the user is gone, the new Me tab is logged out. */
    private static void expectLoggedOut(android.app.Activity from) {
        // started is the main screen opened before settings or about; the logout event has to move
        // it to tab 0.
        assertEquals(0, started.currentPosition);
        assertNull(DataManager.getInstance().getUser());
        // The logout also starts a new main screen, which is then checked on its Me tab.
        MainTabActivity main = meTab(AppRun.next(from, MainTabActivity.class));
        AppRun.until("logged-out Me tab", () -> main.findViewById(R.id.tv_login_register).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.tv_id_no).getVisibility());
    }

    private static void assertAlarmAt(ShadowAlarmManager alarms, int hour, int minute) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms.getScheduledAlarms();
        // Exactly one alarm must exist, so a second scheduled alarm also fails the test.
        assertEquals(1, all.size());
        // Time of day is read in GMT+8 and compared in minutes: 20:30 is 1230. The alarm must also
        // repeat daily.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(all.get(0).getTriggerAtMs());
        assertEquals(hour * 60 + minute, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, all.get(0).getIntervalMs());
    }

    private static File cacheFile() {
        // The device id file in the app's data directory; tests write, delete or replace it to
        // steer login.
        return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "cache.txt");
    }

    private static String loadedUrl(WebViewActivity web) {
        // Finds the first WebView in the window and returns the URL it loaded last.
        WebView view = AppRun.find(web.getWindow().getDecorView(), WebView.class, any -> true);
        return shadowOf(view).getLastLoadedUrl();
    }

    private static String text(Object in, int id) {
        // Takes a View or an Activity; any other type throws ClassCastException.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((android.app.Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }
}
