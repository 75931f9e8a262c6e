package app.widget.dialog;

import android.app.Activity;

/**
 * Tells that WeChat is not installed, so paying through WeChat cannot start. Confirm goes to
 * the LoginListener.
 */
public class LoginDialog extends TipsDialog {

    public interface LoginListener extends TipsListener {
    }

    public LoginDialog(Activity activity) {
        super(activity);
        setContentText("请安装微信客户端");
    }
}
