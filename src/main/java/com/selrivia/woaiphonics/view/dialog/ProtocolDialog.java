/*
 * Shows a centred consent dialog whose content text holds two tappable links. One opens the user
 * agreement and the other the privacy policy, each in WebViewActivity at a URL from
 * HttpRequest.getH5Url. initViews builds the text from plain pieces and two spanned titles, and
 * wires the cancel and confirm buttons, whose taps go to an optional ProtocolDialogOnClick.
 */
package com.selrivia.woaiphonics.view.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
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
import com.selrivia.woaiphonics.util.HttpRequest;
import app.widget.AgreementSpan;

import zuo.biao.library.ui.WebViewActivity;

public class ProtocolDialog extends BaseDialog {

    private RelativeLayout mDialog_version_update_rl;
    private ImageView mDialog_protocol_head_iv;
    private TextView mDialog_protocol_title_tv;
    private TextView mDialog_protocol_content_tv;
    private Button mDialog_protocol_cancel_btn;
    private Button mDialog_protocol_confirm_btn;

    /**
     * The activity passed in; the link spans use it to build and start the web page intents.
     */
    private Activity context;
    private ProtocolDialogOnClick protocolDialogOnClick;

    public ProtocolDialog(Activity context) {
        super(context, R.layout.dialog_protocol);
        this.context = context;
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
     * Receives the button taps; if none is set, taps on either button do nothing.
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

        mDialog_protocol_cancel_btn.setOnClickListener(this);
        mDialog_protocol_confirm_btn.setOnClickListener(this);

        String userName = "《用户协议》";
        String privacyName = "《隐私协议》";

        // Each title becomes its own SpannableString so a span can cover it alone before it is
        // joined into the content text.
        SpannableString userSpannableString = new SpannableString(userName);
        SpannableString privacySpannableString = new SpannableString(privacyName);

        AgreementSpan userClickableSpan = new AgreementSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivity.createIntent(context, "用户协议", HttpRequest.getH5Url("userAgreement")));
            }
        };
        AgreementSpan privacyClickableSpan = new AgreementSpan() {
            @Override
            public void onClick(View widget) {
                context.startActivity(WebViewActivity.createIntent(context, "隐私协议", HttpRequest.getH5Url("privacyPolicy")));
            }
        };

        // Each span covers the whole title, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text appended next to it from becoming part of the link.
        userSpannableString.setSpan(userClickableSpan, 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpannableString.setSpan(privacyClickableSpan, 0, privacyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // append adds to any text the layout already set. The order here is the reading order: an
        // opening sentence, the user agreement link, the joining word, the privacy link and a
        // closing sentence.
        mDialog_protocol_content_tv.append("感谢使用52儿童英语！使用前请仔细阅读");
        mDialog_protocol_content_tv.append(userSpannableString);
        mDialog_protocol_content_tv.append("和");
        mDialog_protocol_content_tv.append(privacySpannableString);
        mDialog_protocol_content_tv.append("了解您的合法权益。我们将严格遵守承诺，保护个人信息。");
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans, so
        // neither link would open.
        mDialog_protocol_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * All init* setters do nothing while their view is still null, before initViews has found it.
     */
    public void initTitle(String title) {
        if (mDialog_protocol_title_tv != null) {
            mDialog_protocol_title_tv.setText(title);
        }
    }

    /**
     * setText replaces the whole content, including the two links built in initViews, so calling
     * this drops them.
     */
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


    @Override
    public void onClick(View v) {
        // Both cases check for a listener, so the dialog works without one; this method never
        // dismisses the dialog.
        switch (v.getId()) {
            case R.id.dialog_protocol_cancel_btn:
                if (protocolDialogOnClick != null) {
                    protocolDialogOnClick.onCancel();
                }
                break;
            case R.id.dialog_protocol_confirm_btn:
                if (protocolDialogOnClick != null) {
                    protocolDialogOnClick.onConfirm();
                }
                break;
        }
    }

    public void setProtocolDialogOnClick(ProtocolDialogOnClick protocolDialogOnClick) {
        this.protocolDialogOnClick = protocolDialogOnClick;
    }
}
