// Stand-in for blankj utilcode's Utils: holds the Application (found through ActivityThread if not init'd) and the
// activities that are alive, top last.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public final class Utils {
    private static Application app;
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    public static void init(Application application) {
        if (app == application || application == null) return;
        app = application;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) { ACTIVITIES.remove(a); ACTIVITIES.addLast(a); }
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) { ACTIVITIES.remove(a); }
        });
    }

    public static Application getApp() {
        try {
            Application current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            // ActivityThread is asked on every call, and a different Application replaces the held
            // one and clears the tracked activities. utilcode's Utils returns its held Application
            // and only searches when it has none.
            if (current != null && current != app) { ACTIVITIES.clear(); init(current); }
        } catch (Exception e) {
            if (app == null) throw new IllegalStateException("Utils: no Application yet", e);
        }
        return app;
    }

    static Activity getTopActivity() {
        getApp();
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) if (!ACTIVITIES.get(i).isFinishing()) return ACTIVITIES.get(i);
        return null;
    }
}
