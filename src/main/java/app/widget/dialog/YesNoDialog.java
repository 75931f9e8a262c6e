/*
 * Centered confirm-or-cancel dialog from dialog_tips_yes_no with a title and content, reusing the
 * protocol dialog's view ids. Setters change the texts after construction, and each button click
 * is sent to the YesNoListener.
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

public class YesNoDialog extends BaseDialog {

    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;

    public YesNoDialog(Activity activity) {
        super(activity, R.layout.dialog_tips_yes_no);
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
     * Must be set before either button is tapped, because onClick calls it directly.
     */
    public YesNoListener listener;

    public interface YesNoListener {
        void onCancel();
        void onConfirm();
    }

    public void setListener(YesNoListener listener) {
        this.listener = listener;
    }

    /**
     * Button labels can be changed after construction since initViews already assigned the fields;
     * the null checks cover a missing id.
     */
    public void setCancelText(String btnText) {
        if(this.cancelButton != null)
        cancelButton.setText(btnText);
    }

    public void setConfirmText(String btnText) {
        if(this.confirmButton != null)
        confirmButton.setText(btnText);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleText = findViewById(R.id.dialog_protocol_title_tv);
        contentText = findViewById(R.id.dialog_protocol_content_tv);
        cancelButton = findViewById(R.id.dialog_protocol_cancel_btn);
        confirmButton = findViewById(R.id.dialog_protocol_confirm_btn);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    public void setContentText(String contentStr) {
        if(contentText != null)
        contentText.setText(contentStr);
    }


    /**
     * For a String argument Java picks this overload instead of Dialog.setTitle(CharSequence), so
     * the layout's title view gets the text.
     */
    public void setTitle(String titleStr) {
        if(titleText != null)
        titleText.setText(titleStr);
    }

    @Override
    public void onClick(View v) {
        // Confirm maps to onConfirm and cancel to onCancel; neither dismisses the dialog here, so
        // the listener decides.
        switch (v.getId()) {
            case R.id.dialog_protocol_confirm_btn:
                listener.onConfirm();
                break;
            case R.id.dialog_protocol_cancel_btn:
                listener.onCancel();
                break;
        }
    }
}
