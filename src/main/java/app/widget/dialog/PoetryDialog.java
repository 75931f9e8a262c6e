/*
 * Centered one-button dialog from dialog_poetry showing a head image, title and content, reusing
 * the protocol dialog's view ids. Setters fill the views found in initViews, and the confirm click
 * is passed to PoetryListener.
 */
package app.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;

public class PoetryDialog extends BaseDialog {

    public ImageView headImage;
    public TextView titleText;
    public TextView contentText;
    public Button confirmButton;

    public PoetryDialog(Activity activity) {
        super(activity, R.layout.dialog_poetry);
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

    /**
     * Needs a value before confirm is tapped, since onClick calls it directly.
     */
    public PoetryListener listener;

    public interface PoetryListener {
        void onConfirm();
    }

    /**
     * Fields are null only before init(), which the constructor already runs, so the checks guard
     * against a layout lacking the id.
     */
    public void setHeadImage(int resId) {
        if (this.headImage != null) {
            headImage.setImageResource(resId);
        }
    }

    public void setListener(PoetryListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String btnText) {
        if (this.confirmButton != null) {
            confirmButton.setText(btnText);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        headImage = findViewById(R.id.dialog_protocol_head_iv);
        titleText = findViewById(R.id.dialog_protocol_title_tv);
        contentText = findViewById(R.id.dialog_protocol_content_tv);
        confirmButton = findViewById(R.id.dialog_protocol_confirm_btn);

        // Only confirm gets a click listener; no cancel control is wired here.
        confirmButton.setOnClickListener(this);

    }

    public void setContentText(String contentStr) {
        if (contentText != null) {
            contentText.setText(contentStr);
        }
    }


    /**
     * Overloads Dialog.setTitle; for a String argument this one wins and writes to the layout's
     * title view.
     */
    public void setTitle(String titleStr) {
        if (titleText != null) {
            titleText.setText(titleStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm id is handled; other views fall through.
        switch (v.getId()) {
            case R.id.dialog_protocol_confirm_btn:
                listener.onConfirm();
                break;
        }
    }

}
