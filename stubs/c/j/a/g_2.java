// Stand-in for the status-bar helper named c.j.a.g_2 (decompiled short name kept: no readable twin): b(activity)
// gets the helper, b(dark) asks for dark status-bar text, w() lays the window under a transparent status bar.
package c.j.a;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class g_2 {
    private final Activity activity;
    private boolean darkFont;

    private g_2(Activity activity) {
        this.activity = activity;
    }

    public static g_2 b(Activity activity) {
        return new g_2(activity);
    }

    public g_2 b(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    public void w() {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }
}
