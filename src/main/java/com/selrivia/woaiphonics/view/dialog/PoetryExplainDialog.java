/*
 * Shows a centred dialog with a header image, a title, content and a single confirm button, and
 * reports taps on that button to a caller-supplied ProtocolDialogOnClick. initViews locates the
 * views, and the init* setters and setImageResource fill them in. onClick forwards the tap without
 * closing the dialog itself.
 */
package com.selrivia.woaiphonics.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;

import app.widget.dialog.BaseDialog;

public class PoetryExplainDialog extends BaseDialog {

    private RelativeLayout mDialog_version_update_rl;
    private ImageView mDialog_protocol_head_iv;
    private TextView mDialog_protocol_title_tv;
    private TextView mDialog_protocol_content_tv;
    private Button mDialog_protocol_confirm_btn;

    /**
     * Must be set before the confirm button is tapped, since onClick calls onConfirm on it
     * directly.
     */
    private ProtocolDialogOnClick protocolDialogOnClick;

    public PoetryExplainDialog(Activity context) {
        super(context, R.layout.dialog_poetry);
        Window window = this.getWindow();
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
     * Has only onConfirm, matching the single button this dialog listens to.
     */
    public interface ProtocolDialogOnClick {
        void onConfirm();
    }

    @Override
    public void initViews() {
        super.initViews();
        mDialog_version_update_rl = (RelativeLayout) findViewById(R.id.dialog_version_update_rl);
        mDialog_protocol_head_iv = (ImageView) findViewById(R.id.dialog_protocol_head_iv);
        mDialog_protocol_title_tv = (TextView) findViewById(R.id.dialog_protocol_title_tv);
        mDialog_protocol_content_tv = (TextView) findViewById(R.id.dialog_protocol_content_tv);
        mDialog_protocol_confirm_btn = (Button) findViewById(R.id.dialog_protocol_confirm_btn);

        mDialog_protocol_confirm_btn.setOnClickListener(this);
    }

    /**
     * These setters skip the update while the view is still null, that is, before initViews has
     * found it.
     */
    public void initTitle(String title) {
        if (mDialog_protocol_title_tv != null) {
            mDialog_protocol_title_tv.setText(title);
        }
    }

    public void initContent(String content) {
        if (mDialog_protocol_content_tv != null) {
            mDialog_protocol_content_tv.setText(content);
        }
    }

    public void initConfirmBtn(String confirmContent) {
        if (mDialog_protocol_confirm_btn != null) {
            mDialog_protocol_confirm_btn.setText(confirmContent);
        }
    }

    /**
     * imageId must be a drawable resource id; it replaces the header image.
     */
    public void setImageResource(int imageId) {
        if (mDialog_protocol_head_iv != null) {
            mDialog_protocol_head_iv.setImageResource(imageId);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so it is the only case; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.dialog_protocol_confirm_btn:
                protocolDialogOnClick.onConfirm();
                break;
        }
    }

    public void setProtocolDialogOnClick(ProtocolDialogOnClick protocolDialogOnClick) {
        this.protocolDialogOnClick = protocolDialogOnClick;
    }
}
