/*
 * Centered two-button dialog with a head image, title and content built from
 * dialog_member_outdate. Setters fill the views found in initViews, and each button click is
 * forwarded to the ButtonListener given by setListener.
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

public class MemberOutdateDialog extends BaseDialog {

    public ImageView headImage;
    public TextView titleText;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;

    public MemberOutdateDialog(Activity activity) {
        super(activity, R.layout.dialog_member_outdate);
        Window window = getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // init() runs here, so the view fields are assigned by the time the constructor returns
        // and the setters can be used.
        init();
    }

    /**
     * Must be set before either button is tapped, because onClick calls it directly.
     */
    public ButtonListener listener;

    public interface ButtonListener {
        void onCancel();
        void onConfirm();
    }

    public void setHeadImage(int resId) {
        if(this.headImage != null)
        headImage.setImageResource(resId);
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String btnText) {
        if(this.cancelButton != null)
        cancelButton.setText(btnText);
    }

    /**
     * A true argument hides the button with GONE, freeing its space; false shows it, so
     * setCancelVisible(true) leaves confirm as the only button shown.
     */
    public void setCancelVisible(boolean isGone) {
        if(this.cancelButton != null)
        cancelButton.setVisibility(isGone? View.GONE: View.VISIBLE);
    }

    public void setConfirmText(String btnText) {
        if(this.confirmButton != null)
        confirmButton.setText(btnText);
    }

    @Override
    public void initViews() {
        super.initViews();
        headImage = findViewById(R.id.dialog_protocol_head_iv);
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
     * With a String argument Java picks this overload over Dialog.setTitle(CharSequence), so the
     * text goes into the layout's title view, not the window title.
     */
    public void setTitle(String titleStr) {
        if(titleText != null)
        titleText.setText(titleStr);
    }

    @Override
    public void onClick(View v) {
        // Confirm and cancel map to onConfirm and onCancel; other ids are ignored.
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
