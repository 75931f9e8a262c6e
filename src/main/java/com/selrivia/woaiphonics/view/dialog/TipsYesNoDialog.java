/*
 * Shows a centered two-button prompt that sizes itself to its content, using the
 * dialog_tips_yes_no layout, with a title, body text, a cancel button and a confirm button. The
 * constructor styles the window and then calls init(). initViews binds the four views and sends
 * both buttons' clicks to this dialog. Callers set the texts with the init* methods and register a
 * ProtocolDialogOnClick, and onClick maps each button id to onCancel or onConfirm.
 */
package com.selrivia.woaiphonics.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selrivia.woaiphonics.R;

import app.widget.dialog.BaseDialog;

public class TipsYesNoDialog extends BaseDialog {
    private TextView mDialog_protocol_title_tv;
    private TextView mDialog_protocol_content_tv;
    private Button mDialog_protocol_cancel_btn;
    private Button mDialog_protocol_confirm_btn;

    public TipsYesNoDialog(Activity context) {
        super(context, R.layout.dialog_tips_yes_no);

        Window window = getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);
        //设置居中
        window.setGravity(Gravity.CENTER);
        //设置无边框
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获取窗口属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        init();
    }

    @Override
    public void initViews() {
        super.initViews();
        mDialog_protocol_title_tv = findViewById(R.id.dialog_protocol_title_tv);
        mDialog_protocol_content_tv = findViewById(R.id.dialog_protocol_content_tv);
        mDialog_protocol_cancel_btn = findViewById(R.id.dialog_protocol_cancel_btn);
        mDialog_protocol_confirm_btn = findViewById(R.id.dialog_protocol_confirm_btn);

        // Both buttons share this dialog as their listener, so onClick tells them apart by view
        // id.
        mDialog_protocol_cancel_btn.setOnClickListener(this);
        mDialog_protocol_confirm_btn.setOnClickListener(this);
    }

    /**
     * The four text setters skip the update while their view is still null, so text passed before
     * binding is lost, not stored for later.
     */
    public void initTitle(String title) {
        if (mDialog_protocol_title_tv != null)
            mDialog_protocol_title_tv.setText(title);
    }

    public void initContent(String content) {
        if (mDialog_protocol_content_tv != null)
            mDialog_protocol_content_tv.setText(content);
    }

    public void initConfirmBtn(String content) {
        if (mDialog_protocol_confirm_btn != null)
            mDialog_protocol_confirm_btn.setText(content);
    }
    public void initCancelBtn(String content) {
        if (mDialog_protocol_cancel_btn != null)
            mDialog_protocol_cancel_btn.setText(content);
    }

    @Override
    public void onClick(View view) {
        // Both branches call the listener directly, so setProtocolDialogOnClick must be called
        // before the dialog is shown and either button can be tapped.
        switch (view.getId()) {
            case R.id.dialog_protocol_cancel_btn:
                protocolDialogOnClick.onCancel();
                break;
            case R.id.dialog_protocol_confirm_btn:
                protocolDialogOnClick.onConfirm();
                break;
        }
    }

    private ProtocolDialogOnClick protocolDialogOnClick;

    public void setProtocolDialogOnClick(ProtocolDialogOnClick protocolDialogOnClick) {
        this.protocolDialogOnClick = protocolDialogOnClick;
    }

    /**
     * These callbacks only report which button was tapped; neither this interface nor onClick
     * dismisses the dialog.
     */
    public interface ProtocolDialogOnClick {
        void onCancel();
        void onConfirm();
    }
}
