package app.widget.dialog;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.selrivia.woaiphonics.view.dialog.TipsImgDialog;

/**
 * The buy hint of the recharge screen: the image notice dialog. Once shown it records
 * SHOW_BUY_HINT_DIALOG, so the screen shows it on the first visit only. Confirm closes it.
 */
public class BuyHintDialog extends TipsImgDialog {

    public BuyHintDialog(Activity activity) {
        super(activity);
        setDialogOnClick(this::dismiss);
    }

    @Override
    public void show() {
        super.show();
        SPUtils.getInstance().put("SHOW_BUY_HINT_DIALOG", true);
    }
}
