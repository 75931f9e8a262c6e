/*
 * Robolectric tests for the video course and phonics rules screens reached from MainTabActivity's
 * home menu, and for fragments behind them hosted straight on main. They check the rows (27
 * phonics rows, then the course/list rows), the play and lock icons, the URL each tap or
 * completion hands the player, the member gates with their pay and maintenance dialogs, and that
 * players and EventBus subscribers are let go when their fragment is removed. Expected URLs come
 * from media(), which derives the attachment host from AppRun.server. Some tests change static
 * state: ApiUrls.baseUrl, HttpRequest.URL_BASE and the server's app switch, the last reset in a
 * finally block.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.ApiUrls;
import app.fragment.VideoCourseListFragment2;
import app.model.IntBean;

import com.selrivia.woaiphonics.activity.EngPhonicsRightActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.activity.VideoCourseActivity;
import com.selrivia.woaiphonics.fragment.EngPhonicsRightFragment;
import com.selrivia.woaiphonics.fragment.EngVideoCourseMainFragment;
import com.selrivia.woaiphonics.util.HttpRequest;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

/** Issue 7: the video course screen and the phonics rules screen, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoCoursesTest {

    @Test
    public void videoCourses_listLocalAndServerRows_freeRowPlays() {
        VideoCourseActivity screen = openVideoCourses(false);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // 29 rows: indices 0 to 26 are the phonics rows ending with the A to Z song, 27 and 28 the
        // two course/list rows; the shown number is the index plus one, so index 27 reads 28.
        assertEquals(29, list.getChildCount());
        assertEquals("1", no(list, 0));
        assertEquals("字母A的自然拼读发音", title(list, 0));
        assertEquals("字母A-Z的自然拼读唱诵", title(list, 26));
        assertEquals("28", no(list, 27));
        assertEquals("拼音 a o e", title(list, 27));
        assertEquals("29", no(list, 28));
        // For a non-member a public phonics row gets the listen icon and a course row the lock
        // icon.
        assertEquals(R.drawable.video_listen, shadowOf(icon(list, 0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.video_lock, shadowOf(icon(list, 27).getDrawable()).getCreatedFromResId());

        list.getChildAt(0).performClick();
        AppRun.idle(100);
        assertEquals(media("phonics/A.mp4"), player(screen).getUrl());
        // The tapped row switches to the listening icon while it plays.
        assertEquals(R.drawable.vedio_listening, shadowOf(icon(list, 0).getDrawable()).getCreatedFromResId());

        // Not a member ("INVALID"): the public rows 0 and 1 play on, the end of row 1 does not open row 2.
        player(screen).onAutoCompletion();
        AppRun.idle(100);
        assertEquals(media("phonics/B.mp4"), player(screen).getUrl());
        player(screen).onAutoCompletion();
        AppRun.idle(100);
        assertEquals(media("phonics/B.mp4"), player(screen).getUrl());
    }

    /**
     * A non-member tapping the first course row gets no URL and the paid-content dialog, whose
     * confirm button must start RechargeActivity from this screen.
     */
    @Test
    public void videoCourses_lockedRow_payDialogOpensRecharge() {
        VideoCourseActivity screen = openVideoCourses(false);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.getChildAt(27).performClick();
        AppRun.idle(100);
        assertNull(player(screen).getUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("此为付费内容"));
        dialog.findViewById(R.id.dialog_protocol_confirm_btn).performClick();
        AppRun.next(screen, RechargeActivity.class);
    }

    /**
     * For a member, completion crosses from the last phonics row, 26, into the first course row,
     * 27, which takes the listening icon.
     */
    @Test
    public void videoCourses_member_nextRowPlaysOnCompletion_fromPhonicsIntoCourse() {
        VideoCourseActivity screen = openVideoCourses(true);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.getChildAt(26).performClick();
        AppRun.idle(100);
        assertEquals(media("phonics/ABCSong.mp4"), player(screen).getUrl());

        player(screen).onAutoCompletion();
        AppRun.idle(100);
        assertEquals(media("course/01.mp4"), player(screen).getUrl());
        assertEquals(R.drawable.vedio_listening, shadowOf(icon(list, 27).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoCourses_rowHighlightLeftStickyBeforeTheList_handlerDoesNotThrow() {
        MainTabActivity main = startLoggedIn(false);
        EventBus.getDefault().postSticky(new IntBean(0)); // as the phonics rules screen leaves it
        main.findViewById(R.id.rlyt_video).performClick();
        VideoCourseActivity screen = AppRun.next(main, VideoCourseActivity.class);
        AppRun.until("course/list rows", () -> ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount() == 29);
        // EventBus catches what a handler throws and logs it as an error.
        assertTrue(ShadowLog.getLogsForTag("EventBus").stream().noneMatch(item -> item.type == Log.ERROR));
    }

    @Test
    public void videoCourseLists_answerThatIsNoJson_noCrash_secondListLetsGoOfTheBus() {
        MainTabActivity main = startLoggedIn(false);
        // course/list answered with a page that is no JSON (the qanda page).
        ApiUrls.baseUrl = AppRun.server.baseUrl().replace("api/", "attachment/qanda.html?");
        main.findViewById(R.id.rlyt_video).performClick();
        VideoCourseActivity screen = AppRun.next(main, VideoCourseActivity.class);
        // A second list fragment hosted on main; once commitNow removes it, it must no longer be
        // registered on the default EventBus.
        VideoCourseListFragment2 second = VideoCourseListFragment2.newInstance();
        AppRun.host(main, second);
        AppRun.idle(300);
        // Not even the phonics rows are expected when course/list answers with no JSON.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount());
        main.getSupportFragmentManager().beginTransaction().remove(second).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(second));
        // the older course list (com twin) asks through HttpRequest: the same page, no crash, no rows
        HttpRequest.URL_BASE = ApiUrls.baseUrl;
        View old = AppRun.host(main, com.selrivia.woaiphonics.fragment.VideoCourseListFragment.createInstance());
        AppRun.idle(300);
        assertEquals(0, ((RecyclerView) old.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void videoCourses_appSwitchOn_showsMaintenancePopup() {
        // Switch value 1 makes the video entry show the maintenance popup instead of starting
        // VideoCourseActivity; the finally block sets 0 again even when an assertion fails.
        AppRun.backend().setAppSwitch(1);
        try {
            MainTabActivity main = startLoggedIn(false);
            main.findViewById(R.id.rlyt_video).performClick();
            AppRun.idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("视频课程暂时维护中"));
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            AppRun.server.setAppSwitch(0);
        }
    }

    /**
     * The rules list has 27 rows, the 26 letters and a row numbered 27; tapping row 0 and letting
     * it complete moves the player from A to B and the listening icon to row 1.
     */
    @Test
    public void phonicsRules_member_freeRowPlays_nextRowOnCompletion() {
        MainTabActivity main = startLoggedIn(true);
        main.findViewById(R.id.rlyt_rule).performClick();
        EngPhonicsRightActivity screen = AppRun.next(main, EngPhonicsRightActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(27, list.getChildCount());
        assertEquals("27", no(list, 26));
        assertEquals("字母Z的自然拼读发音", title(list, 25));

        list.getChildAt(0).performClick();
        AppRun.idle(100);
        assertEquals(media("phonics/A.mp4"), player(screen).getUrl());

        player(screen).onAutoCompletion();
        AppRun.idle(100);
        assertEquals(media("phonics/B.mp4"), player(screen).getUrl());
        assertEquals(R.drawable.vedio_listening, shadowOf(icon(list, 1).getDrawable()).getCreatedFromResId());
    }

    /**
     * A second EngPhonicsRightFragment hosted while the screen plays row 0 takes that row's URL;
     * after detach and attach rebuild its views, a tap in the rebuilt list must play row 1 with
     * one sensor listener, and removal must stop the player and unregister it.
     */
    @Test
    public void phonicsRules_aNewPlayerViewTakesThePlayingRow_releasesWhenRemoved() {
        MainTabActivity main = startLoggedIn(true);
        main.findViewById(R.id.rlyt_rule).performClick();
        EngPhonicsRightActivity screen = AppRun.next(main, EngPhonicsRightActivity.class);
        ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Called before hosting the fragment so the accelerometer exists when the player registers
        // its listener.
        SensorManager sensors = sensors(main);
        EngPhonicsRightFragment player = EngPhonicsRightFragment.createInstance();
        StandardGSYVideoPlayer video = AppRun.host(main, player).findViewById(R.id.video_player);
        assertEquals(media("phonics/A.mp4"), video.getUrl());
        FragmentManager fm = main.getSupportFragmentManager();
        fm.beginTransaction().detach(player).commitNow();
        fm.beginTransaction().attach(player).commitNow(); // its view and its list page's view are rebuilt
        ((RecyclerView) player.getView().findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        AppRun.idle(50);
        // Looked up again because attach replaced the view that held the earlier player.
        video = player.getView().findViewById(R.id.video_player);
        assertEquals(media("phonics/B.mp4"), video.getUrl());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        assertEquals(1, shadowOf(sensors).getListeners().size());

        fm.beginTransaction().remove(player).commitNow();
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.getCurrentState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * A banner tap before course/list answers must not fail; once the two rows exist the banner
     * plays course/01, the rebuilt view keeps that URL, completion moves to course/02, and removal
     * stops the player and leaves no sensor listener.
     */
    @Test
    public void courseMain_bannerWaitsForTheList_rebuiltViewKeepsTheList_releasesWhenRemoved() {
        MainTabActivity main = startLoggedIn(false);
        SensorManager sensors = sensors(main);
        FragmentManager fm = main.getSupportFragmentManager();
        EngVideoCourseMainFragment course = EngVideoCourseMainFragment.createInstance();
        fm.beginTransaction().add(main.getContainerId(), course).commitNow();
        course.getView().findViewById(R.id.iv_banner).performClick(); // before course/list answers
        AppRun.until("course/list rows", () -> ((RecyclerView) course.getView().findViewById(R.id.recyclerview)).getChildCount() == 2);
        course.getView().findViewById(R.id.iv_banner).performClick();
        assertEquals(media("course/01.mp4"), courseVideo(course).getUrl());

        fm.beginTransaction().detach(course).commitNow();
        fm.beginTransaction().attach(course).commitNow();
        StandardGSYVideoPlayer video = courseVideo(course);
        assertEquals(media("course/01.mp4"), video.getUrl());
        video.onAutoCompletion();
        AppRun.idle(50);
        assertEquals(media("course/02.mp4"), video.getUrl());
        AppRun.until("course/list rows again", () -> ((RecyclerView) course.getView().findViewById(R.id.recyclerview)).getChildCount() == 2);

        fm.beginTransaction().remove(course).commitNow();
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, video.getCurrentState());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    // --- helpers ---

    /** The screen's sensor manager, with the accelerometer that the players' orientation listeners use. */
    private static SensorManager sensors(Activity screen) {
        SensorManager sensors = (SensorManager) screen.getSystemService(Context.SENSOR_SERVICE);
        // Each call adds one more accelerometer to the shadow manager.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sensors;
    }

    private static StandardGSYVideoPlayer courseVideo(EngVideoCourseMainFragment course) {
        return course.getView().findViewById(R.id.video_player);
    }

    private static VideoCourseActivity openVideoCourses(boolean member) {
        MainTabActivity main = startLoggedIn(member);
        main.findViewById(R.id.rlyt_video).performClick();
        VideoCourseActivity screen = AppRun.next(main, VideoCourseActivity.class);
        // More than 27 children means at least one course/list row is bound after the 27 phonics
        // rows.
        AppRun.until("course/list rows", () -> ((RecyclerView) screen.findViewById(R.id.recyclerview)).getChildCount() > 27);
        return screen;
    }

    private static MainTabActivity startLoggedIn(boolean member) {
        AppRun.login(member);
        return AppRun.start();
    }

    private static StandardGSYVideoPlayer player(Activity screen) {
        StandardGSYVideoPlayer player = screen.findViewById(R.id.video_player);
        assertNotNull(player);
        // getCurrentPlayer gives the full-screen player when one is showing, otherwise this one,
        // so URL checks follow what is playing.
        return (StandardGSYVideoPlayer) player.getCurrentPlayer();
    }

    private static String media(String path) {
        // A base of .../api/ and phonics/A.mp4 gives .../Attachment/phonics/A.mp4.
        return AppRun.server.baseUrl().replace("api", "Attachment") + path;
    }

    private static String no(RecyclerView list, int row) {
        // getChildAt indexes laid-out child views, not adapter positions, so row i is position i
        // only while every row from the top is laid out, as with the 29 rows here.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_no)).getText().toString();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    private static ImageView icon(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_play_status);
    }
}
