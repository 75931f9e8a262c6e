/*
 * Shows a centered popup that sizes itself to its content, using the dialog_tips_img layout, where
 * the only control wired up is a confirm button. The constructor styles the window before calling
 * init(). initViews binds the button and makes this dialog its click listener, and onClick hands
 * the tap to the DialogOnClick set through setDialogOnClick.
 */
package com.selrivia.woaiphonics.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selrivia.woaiphonics.R;

import app.widget.dialog.BaseDialog;

public class TipsImgDialog extends BaseDialog {
    private Button mConfirm_btn;
    private Activity context;

    public TipsImgDialog(Activity context) {
        super(context, R.layout.dialog_tips_img);
        this.context = context;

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

        mConfirm_btn = findViewById(R.id.confirm_btn);
        mConfirm_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap with no listener registered is dropped, and this DialogOnClick is a separate
            // type from the one in TipsDialog.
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
