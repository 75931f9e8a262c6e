/*
 * Centered one-button dialog from dialog_tips with a title and content; initViews finds the views,
 * setters fill them, and the confirm click reaches TipsListener if one is set.
 */
package app.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;

public class TipsDialog extends BaseDialog {

    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;

    public TipsDialog(Activity activity) {
        super(activity, R.layout.dialog_tips);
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

    public TipsListener listener;

    public interface TipsListener {
        void onConfirm();
    }

    /**
     * May be left null; onClick then ignores confirm taps.
     */
    public void setListener(TipsListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        super.initViews();
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.content_tv);
        confirmButton = findViewById(R.id.confirm_btn);

        confirmButton.setOnClickListener(this);

    }

    /**
     * Null checks cover a layout lacking the id, since init() already ran in the constructor.
     */
    public void setContentText(String contentStr) {
        if (contentText != null) {
            contentText.setText(contentStr);
        }
    }


    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence), writing to the
     * layout's title view rather than the window title.
     */
    public void setTitle(String titleStr) {
        if (titleText != null) {
            titleText.setText(titleStr);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // confirm_btn is the only id handled.
            case R.id.confirm_btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }
}
