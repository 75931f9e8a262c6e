package com.selrivia.woaiphonics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.ConfigManager;
import app.config.DataManager;
import app.config2.ApiUrls;

import com.selrivia.woaiphonics.activity.MainTabActivity;
import com.selrivia.woaiphonics.activity.SplashActivity;
import com.selrivia.woaiphonics.model.User;
import com.selrivia.woaiphonics.util.HttpRequest;

import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** Test helper: the backend stand-in on loopback and the app's own start (SplashActivity, then MainTabActivity). */
public final class AppRun {
    public static BackendServer server;

    private AppRun() {
    }

    /** Starts the backend once, points the app's base URLs at it and forgets what a previous test left in singletons. */
    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        ApiUrls.baseUrl = server.baseUrl();
        HttpRequest.URL_BASE = server.baseUrl();
        DataManager.instance = null;
        ConfigManager.instance = null;
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The old data manager keeps the Application it was first made with (a previous test's).
            java.lang.reflect.Field data = com.selrivia.woaiphonics.manager.DataManager.class.getDeclaredField("instance");
            data.setAccessible(true);
            data.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /**
     * Logs a new device in through users/login and saves the user in the app's own store (as LoginActivity does);
     * a member only after this test code marks it paid in the backend and users/info answers for it. Call before
     * {@link #start()}: start() renews the singletons, the store (the user prefs) stays.
     */
    public static User login(boolean member) {
        backend();
        String[] answer = new String[1];
        ApiUrls.loginWithToken("", UUID.randomUUID().toString(), 0, (code, result, e) -> answer[0] = result);
        until("users/login", () -> answer[0] != null);
        User user = JSON.parseObject(answer[0]).getObject("data", User.class);
        DataManager.getInstance().saveUser(user);
        if (member) {
            if (!server.markPaid(user.getOpenId(), 30, false)) {
                throw new AssertionError("markPaid " + user.getOpenId());
            }
            answer[0] = null;
            ApiUrls.getUserInfo(0, (code, result, e) -> answer[0] = result);
            until("users/info", () -> answer[0] != null);
            user = JSON.parseObject(answer[0]).getObject("data", User.class);
            DataManager.getInstance().saveUser(user);
        }
        return user;
    }

    /** Launches the app as its launcher does and runs the main looper until MainTabActivity shows. */
    public static MainTabActivity start() {
        backend();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainTabActivity main = next(splash, MainTabActivity.class);
        idle(300);
        return main;
    }

    /** Builds and shows the activity that {@code from} started last, which must be of class {@code type}. */
    public static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        A activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(100);
        return activity;
    }

    /** Adds a fragment MainTabActivity created (no tab shows it) into its own container, through its own FragmentManager. */
    public static View host(MainTabActivity main, androidx.fragment.app.Fragment fragment) {
        if (!fragment.isAdded()) {
            main.getSupportFragmentManager().beginTransaction().add(main.getContainerId(), fragment).commit();
            idle(50);
        }
        if (fragment.getView() == null) {
            throw new AssertionError("no view for " + fragment);
        }
        return fragment.getView();
    }

    /** Runs the main looper (and lets the HTTP threads answer) until the condition holds, at most 5 s. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(10);
        }
    }

    /** Runs the main looper for a while of real time, so answers from the backend arrive. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every shown TextView under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The shown TextView under the view whose text is exactly {@code text}, or null. */
    public static View find(View view, String text) {
        return find(view, TextView.class, shown -> text.contentEquals(shown.getText()));
    }

    /** The first shown view of that type under the view that passes the test, or null. */
    public static <V extends View> V find(View view, Class<V> type, Predicate<V> test) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && test.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
