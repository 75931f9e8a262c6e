// Stand-in for ZBLibrary's CommonUtil: the activity start helper its callers use.
package zuo.biao.library.util;

import android.app.Activity;
import android.content.Intent;

public class CommonUtil {
    public static void toActivity(Activity context, Intent intent) {
        if (context == null || intent == null) return;
        context.startActivity(intent);
    }
}
