/*
 * Robolectric tests that drive the app's start, from the manifest's application and the splash
 * screen to MainTabActivity, its two tabs, the first-run protocol dialog, the home menu gates,
 * toasts, back-key exit and the daily alarm. Tests share state between them: the SPUtils store,
 * the shadowed dialog list and AppRun.server, so flags are reset or dialogs cleared before a test
 * reads them. The custom Runner adds ExitInterceptor, so System.exit in instrumented classes
 * writes its status to a system property instead of ending the JVM, and the back-key test reads
 * that property.
 */
package com.selrivia.woaiphonics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.config.DataManager;
import app.config2.WxApiHolder;
import app.fragment.HomeMenuFragment;
import app.fragment.MeFragment;
import app.widget.dialog.MemberOutdateDialog;
import app.widget.dialog.ProtocolDialog;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.activity.LoginActivity;
import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.RechargeActivity;
import com.selrivia.woaiphonics.activity.SplashActivity;
import com.selrivia.woaiphonics.application.DemoApplication;
import com.selrivia.woaiphonics.util.ToastUtils;
import com.selrivia.woaiphonics.view.receiver.AlarmReceiver;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 3, point 4: the start, from the launcher (SplashActivity) to MainTabActivity and its home menu. */
@RunWith(StartTest.Runner.class)
public class StartTest {

    @Test
    public void applicationFromTheManifestRunsOnCreate() {
        // A DemoApplication here, a set wxApi and a non-empty channel are the results of the
        // manifest's application running its onCreate before any test body.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        assertNotNull(WxApiHolder.wxApi);
        assertFalse(((DemoApplication) RuntimeEnvironment.getApplication()).channel.isEmpty());
    }

    @Test
    public void splashOpensMainTabAfter500ms() {
        AppRun.backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the splash through create, start and resume, which is where its delayed
        // start of the main screen gets posted.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Idling 450 ms and then 100 ms more brackets the 500 ms delay: nothing is queued at 450,
        // MainTabActivity is queued at 550; peek leaves the intent in place, get takes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // These are the enter and exit animations the splash passed when it finished, as recorded
        // by the shadow.
        assertEquals(R.anim.fade, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.hold, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void tab0ShowsTheHomeMenu() {
        MainTabActivity main = AppRun.start();
        assertTrue(main.fragments[0] instanceof HomeMenuFragment);
        assertTrue(main.fragments[0].isVisible());
        // Each tile label is followed by a newline, in the order the views appear under the
        // fragment's root.
        assertEquals("Video\nLetters\nPhonics\nPractice\nPicture books\n",
                AppRun.texts(main.fragments[0].getView()));
    }

    @Test
    public void tab1ShowsMeAndHidesTheRedPointForGood() {
        MainTabActivity main = AppRun.start();
        assertEquals(View.VISIBLE, main.redPointView.getVisibility());
        // The second bottom tab maps to fragments[1].
        main.findViewById(R.id.llBottomTabTab2).performClick();
        AppRun.idle(100);
        assertTrue(main.fragments[1] instanceof MeFragment);
        assertTrue(main.fragments[1].isVisible());
        assertFalse(main.fragments[0].isVisible());
        assertTrue(AppRun.texts(main.fragments[1].getView()).contains("Customer service"));
        assertEquals(View.INVISIBLE, main.redPointView.getVisibility());
        // Visiting the Me tab stores this flag as true, and the fresh start below reads it, so the
        // red point stays hidden on every later start.
        assertTrue(SPUtils.getInstance().getBoolean("SHOW_PINYIN_RED_POINT_MAINTAB"));

        MainTabActivity again = AppRun.start();
        assertEquals(View.INVISIBLE, again.redPointView.getVisibility());
    }

    @Test
    public void firstRunProtocolAgreeStoresItAndStartsTheSdks() throws Exception {
        // Clearing the "context" field of the object from i.a.a.j.a.a() lets the null check before
        // agreeing and the assertSame after it show that the confirm click is what set it.
        setStatic(i.a.a.j.a.a(), "context", null);
        MainTabActivity main = AppRun.start();
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.contentText.getText().toString().contains("《用户协议》和《隐私协议》"));
        assertNull(getField(i.a.a.j.a.a(), "context"));

        dialog.confirmButton.performClick();
        // Idling 50 ms lets work that the confirm click posted to the main looper run before the
        // checks.
        AppRun.idle(50);
        assertTrue(SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG"));
        assertSame(DemoApplication.getInstance(), getField(i.a.a.j.a.a(), "context"));
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // Clearing the recorded dialogs means a null latest dialog proves the second start showed
        // no protocol dialog, because the stored flag was read.
        ShadowDialog.reset();
        AppRun.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstRunProtocolDisagreeFinishes() {
        MainTabActivity main = AppRun.start();
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        // Cancelling finishes the screen and leaves the agreement flag unset, so the next start
        // would ask again.
        dialog.cancelButton.performClick();
        assertTrue(main.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("SHOW_PROTOCOL_DIALOG"));
    }

    @Test
    public void appSwitchAnswering1ShowsTheMaintenanceDialog() {
        // The switch value lives on the shared server, so the finally block puts it back to 0 even
        // when an assertion fails, keeping later tests on the normal path.
        AppRun.backend().setAppSwitch(1);
        try {
            AppRun.start();
            // The dialog comes only after the switch answer arrives, so the test waits for it to
            // become the latest dialog instead of idling a fixed time.
            AppRun.until("maintenance dialog", () -> ShadowDialog.getLatestDialog() instanceof MemberOutdateDialog);
            MemberOutdateDialog dialog = (MemberOutdateDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("产品暂时维护中，如有疑问请咨询客服", dialog.contentText.getText().toString());
            assertFalse(shadowOf(dialog).isCancelable());
        } finally {
            AppRun.server.setAppSwitch(0);
        }
    }

    @Test
    public void homeMenuLoginGateOpensLoginActivity() {
        MainTabActivity main = AppRun.start();
        // No user is logged in here, so the letters tile must lead to LoginActivity.
        main.fragments[0].getView().findViewById(R.id.rlyt_letter).performClick();
        AppRun.next(main, LoginActivity.class);
    }

    @Test
    public void homeMenuMemberGateOpensTheRechargePrompt() {
        // login(false) gives a user whose member status is INVALID, the case that routes the
        // letters tile to the recharge prompt.
        AppRun.login(false);
        MainTabActivity main = AppRun.start();
        assertEquals("INVALID", DataManager.getInstance().getUser().getMemberStatus());
        // Without this reset the latest dialog could still be the first-run protocol dialog rather
        // than the prompt opened by the tap.
        ShadowDialog.reset();
        main.fragments[0].getView().findViewById(R.id.rlyt_letter).performClick();
        AppRun.idle(50);
        MemberOutdateDialog dialog = (MemberOutdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The prompt alone starts nothing; RechargeActivity is started only after confirm.
        assertNull(shadowOf(main).peekNextStartedActivity());
        dialog.confirmButton.performClick();
        AppRun.next(main, RechargeActivity.class);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pictureBooksShowsItsToast() {
        MainTabActivity main = AppRun.start();
        // The picture-books tile only shows a toast and starts no activity.
        main.fragments[0].getView().findViewById(R.id.rlyt_huiben).performClick();
        AppRun.idle(50);
        assertEquals("开发中，敬请期待！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void toastFromAThreadWithoutLooperShowsAndTheThreadGoesOn() throws InterruptedException {
        AppRun.start();
        // The worker has no Looper, so the test checks that both toast calls return on it and that
        // the toasts still appear once the main looper runs.
        Thread worker = new Thread(() -> {
            ToastUtils.showShort("短提示");
            ToastUtils.showLong("长提示");
        });
        worker.setDaemon(true);
        worker.start();
        // join waits at most 2 s; a thread still alive afterwards means a toast call blocked.
        worker.join(2000);
        assertFalse("the calling thread returns", worker.isAlive());
        AppRun.idle(50);
        // Both toasts count, and the later long one is the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("长提示", ShadowToast.getTextOfLatestToast());
    }

    // The second press calls System.exit(0): in the activity package the call is rerouted to ExitInterceptor
    // (instrumented, the package also reads Robolectric's clock, hence the idle past the 2 s window first).
    @Test
    @Config(instrumentedPackages = "com.selrivia.woaiphonics.activity")
    public void backOnceAsksAgainBackTwiceExits() {
        // Clearing the property first means the null check after one press is about this run only.
        System.clearProperty(ExitInterceptor.KEY);
        MainTabActivity main = AppRun.start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // true shows the first press is consumed and only asks again.
        assertTrue(main.onKeyUp(KeyEvent.KEYCODE_BACK, back));
        AppRun.idle(50);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(System.getProperty(ExitInterceptor.KEY));
        // The second press, inside the 2 s window, calls System.exit(0), which ExitInterceptor
        // turns into the property value "0".
        main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals("0", System.getProperty(ExitInterceptor.KEY));
    }

    @Test
    public void dailyReminderIsScheduledAtNoonChinaTime() {
        MainTabActivity main = AppRun.start();
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Reading the trigger time in GMT+8 gives hour 12 for noon China time, for example
        // 04:00:00.000 UTC.
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        // A whole number of hours since the epoch means zero minutes, seconds and milliseconds;
        // GMT+8 is a whole-hour offset, so this holds in both zones.
        assertEquals(0, at.getTimeInMillis() % 3600000L);
        // The trigger lies less than a day from now on either side, so it is today's or the next
        // noon.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis()) < AlarmManager.INTERVAL_DAY);
        Intent fires = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fires.getComponent().getClassName());
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones,
     * and throws NoSuchFieldException otherwise.
     */
    private static Object getField(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Field.set ignores owner when the field is static and uses it as the target when it is not.
     */
    private static void setStatic(Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Robolectric's runner plus an interceptor that records System.exit instead of ending the JVM. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Robolectric's own interceptors are kept and ExitInterceptor is appended after them.
            List<Interceptor> all = new ArrayList<>(super.findInterceptors());
            all.add(new ExitInterceptor());
            return all;
        }
    }

    /** Records the exit status in a system property (java.lang.System is shared by both class loaders). */
    public static class ExitInterceptor extends Interceptor {
        static final String KEY = "StartTest.exit";

        public ExitInterceptor() {
            // The MethodRef names System.exit as the call to reroute in instrumented classes.
            super(new MethodRef(System.class, "exit"));
        }

        public static void exit(int status) {
            System.setProperty(KEY, String.valueOf(status));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            // In this path the status arrives boxed as params[0].
            return (theClass, value, params) -> {
                exit((Integer) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            // For System.exit the requested type is (int)void, which matches exit(int), so the
            // rerouted call lands in exit above.
            return MethodHandles.lookup().findStatic(ExitInterceptor.class, "exit", type);
        }
    }
}
