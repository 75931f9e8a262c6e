/*
 * Shows a centered popup that sizes itself to its content, with a title, body text and one confirm
 * button, using the dialog_tips layout through BaseDialog. The constructor sets up the window and
 * then calls init(). initViews binds the three views and makes this dialog the button's click
 * listener. Callers set the texts with the init* methods and register a DialogOnClick, and onClick
 * passes the confirm tap on to it.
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

public class TipsDialog extends BaseDialog {
    private Activity context;
    private TextView mTitle_tv;
    private TextView mContent_tv;
    private Button mConfirm_btn;

    public TipsDialog(Activity context) {
        super(context, R.layout.dialog_tips);
        this.context = context;

        // The window is styled before init() runs, so the animation, centering and wrap-content
        // size are already set when the views are bound.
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
        mTitle_tv = findViewById(R.id.title_tv);
        mContent_tv = findViewById(R.id.content_tv);

        mConfirm_btn = findViewById(R.id.confirm_btn);
        mConfirm_btn.setOnClickListener(this);

    }

    /**
     * Each setter checks its view for null, so a call made before the views are bound changes
     * nothing instead of throwing.
     */
    public void initTitle(String title) {
        if (mTitle_tv != null)
            mTitle_tv.setText(title);
    }

    public void initContent(String content) {
        if (mContent_tv != null)
            mContent_tv.setText(content);
    }

    public void initConfirmContent(String confirmContent) {
        if (mConfirm_btn != null)
            mConfirm_btn.setText(confirmContent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the confirm button is handled here, and a tap is ignored when no listener has
            // been set.
            case R.id.confirm_btn:
                if (dialogOnClick != null)
                    dialogOnClick.onConfirm();
                break;
        }
    }

    public void setDialogOnClick(DialogOnClick dialogOnClick) {
        this.dialogOnClick = dialogOnClick;
    }

    private DialogOnClick dialogOnClick;

    public interface DialogOnClick {
        void onConfirm();
    }
}
