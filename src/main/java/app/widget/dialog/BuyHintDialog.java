package app.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.R;

/**
 * The buy hint of the recharge screen. Once shown it records SHOW_BUY_HINT_DIALOG, so the screen
 * shows it on the first visit only. Confirm closes it.
 */
public class BuyHintDialog extends BaseDialog {

    public BuyHintDialog(Activity activity) {
        super(activity, R.layout.dialog_tips_img);
        Window window = getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        init();
    }

    @Override
    public void initViews() {
        super.initViews();
        findViewById(R.id.confirm_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        SPUtils.getInstance().put("SHOW_BUY_HINT_DIALOG", true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
