/*
 * Rescales each new activity's display metrics so density equals screen width in pixels over a
 * design width, letting dp layouts drawn for that width fill the screen. setup must run first to
 * store the application's metrics and the design width; after that every created activity is
 * adapted from the lifecycle callback. Font density is scaled by the same factor while keeping the
 * ratio between the recorded scaled density and density.
 */
package app.config2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class ScreenAdapter {
    public static DisplayMetrics displayMetrics;//基准

    public static float baseDensity;//基准

    public static float designWidth;//基准

    public static float baseScaledDensity;//基准

    public static float setScaledDensity(float scaledDensity) {
        baseScaledDensity = scaledDensity;
        return scaledDensity;
    }

    public static void setup(final Application application, float width) {
        displayMetrics = application.getResources().getDisplayMetrics();
        designWidth = width;
        registerLifecycleAdapter(application);
        // baseDensity starts at 0, so only the first setup records base values and adds the font
        // listener, while registerLifecycleAdapter above runs on every call.
        if (baseDensity == 0) {
            baseDensity = displayMetrics.density;
            baseScaledDensity = displayMetrics.scaledDensity;

            //字体变化
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    if (configuration != null && configuration.fontScale > 0) {
                        // Records the new scaled density after a font size change, used for
                        // activities created afterwards.
                        setScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }
    }

    public static void registerLifecycleAdapter(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adaptOnCreate(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static void adaptOnCreate(Activity activity) {
        adaptActivity(activity);

    }

    public static void scaleDisplayMetrics(final Activity target) {
        float scale;

        try {
            scale = displayMetrics.widthPixels / designWidth;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            scale = 0;
        }
        float desity = scale;
        //保持字体缩放与 density 的比例
        float scaleDesity = baseScaledDensity / baseDensity * desity;
        //动态适配density
        Resources resources = target.getResources();
        // The activity's own metrics object is changed in place, so the new values apply to that
        // activity's resources.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.density = desity;
        metrics.scaledDensity = scaleDesity;
        // 160 dpi corresponds to density 1 on Android.
        metrics.densityDpi = (int) (desity * 160f);
    }

    public static void adaptActivity(final Activity target) {//动态适配
        scaleDisplayMetrics(target);
    }
}
