// Stand-in for lib.util.WechatUtils (no readable twin in the repo): asks the WeChat SDK stand-in whether WeChat is
// installed, and shows short toasts.
package lib.util;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatUtils {
    public static boolean isWechatInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, null).isWXAppInstalled();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
