/*
 * Shows a centred two-button dialog with an image, a title and content, and hands button taps to a
 * ProtocolDialogOnClick set by the caller. The init* setters and setImageResource fill the views
 * that initViews locates. onClick forwards each tap to onCancel or onConfirm without closing the
 * dialog itself, which leaves that to the listener.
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

public class MemberOutDateDialog extends BaseDialog {

    private RelativeLayout mDialog_version_update_rl;
    private ImageView mDialog_protocol_head_iv;
    private TextView mDialog_protocol_title_tv;
    private TextView mDialog_protocol_content_tv;
    private Button mDialog_protocol_cancel_btn;
    private Button mDialog_protocol_confirm_btn;

    /**
     * Must be set through setProtocolDialogOnClick before either button can be tapped, because
     * onClick calls it without a check.
     */
    private ProtocolDialogOnClick protocolDialogOnClick;

    public MemberOutDateDialog(Activity context) {
        super(context, R.layout.dialog_member_outdate);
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
     * Callback for the two buttons; each method is called once per tap of its button.
     */
    public interface ProtocolDialogOnClick {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void initViews() {
        super.initViews();
        mDialog_version_update_rl = (RelativeLayout) findViewById(R.id.dialog_version_update_rl);
        mDialog_protocol_head_iv = (ImageView) findViewById(R.id.dialog_protocol_head_iv);
        mDialog_protocol_title_tv = (TextView) findViewById(R.id.dialog_protocol_title_tv);
        mDialog_protocol_content_tv = (TextView) findViewById(R.id.dialog_protocol_content_tv);
        mDialog_protocol_cancel_btn = (Button) findViewById(R.id.dialog_protocol_cancel_btn);
        mDialog_protocol_confirm_btn = (Button) findViewById(R.id.dialog_protocol_confirm_btn);

        // Only the two buttons get this dialog as their click listener, so onClick sees no other
        // ids.
        mDialog_protocol_cancel_btn.setOnClickListener(this);
        mDialog_protocol_confirm_btn.setOnClickListener(this);
    }

    /**
     * Each setter checks its view for null, so a call made before initViews has found the views
     * changes nothing instead of failing.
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

    public void initCancelBtn(String cancelContent) {
        if (mDialog_protocol_cancel_btn != null) {
            mDialog_protocol_cancel_btn.setText(cancelContent);
        }
    }

    /**
     * imageId must be a drawable resource id; it replaces the header image set in the layout.
     */
    public void setImageResource(int imageId) {
        if (mDialog_protocol_head_iv != null) {
            mDialog_protocol_head_iv.setImageResource(imageId);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel maps to onCancel and confirm to onConfirm; the dialog stays open unless the
        // listener dismisses it.
        switch (v.getId()) {
            case R.id.dialog_protocol_cancel_btn:
                protocolDialogOnClick.onCancel();
                break;
            case R.id.dialog_protocol_confirm_btn:
                protocolDialogOnClick.onConfirm();
                break;
        }
    }

    public void setProtocolDialogOnClick(ProtocolDialogOnClick protocolDialogOnClick) {
        this.protocolDialogOnClick = protocolDialogOnClick;
    }
}
