/*
 * Centered consent dialog whose content text embeds two tappable agreement titles, each opening a
 * WebViewActivity on the attachment page that ApiUrls builds for its key. The text is assembled
 * once in initViews; cancel and confirm clicks go to the ProtocolListener, and are dropped when
 * none is set.
 */
package app.widget.dialog;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.config2.ApiUrls;
import app.widget.AgreementSpan;

import com.selrivia.woaiphonics.R;

import zuo.biao.library.ui.WebViewActivity;

public class ProtocolDialog extends BaseDialog {

    public Activity activity;
    public TextView contentText;
    public Button cancelButton;
    public Button confirmButton;


    public ProtocolDialog(Activity activity) {
        super(activity, R.layout.dialog_protocol);
        // Assigned before init() so the span handlers built in initViews can reach the activity.
        this.activity = activity;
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

    public ProtocolListener listener;

    public interface ProtocolListener {
        void onConfirm();
        void onCancel();
    }

    public void setListener(ProtocolListener listener) {
        this.listener = listener;
    }

    @Override
    public void initViews() {
        super.initViews();
        contentText = findViewById(R.id.dialog_protocol_content_tv);
        cancelButton = findViewById(R.id.dialog_protocol_cancel_btn);
        confirmButton = findViewById(R.id.dialog_protocol_confirm_btn);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Each title becomes its own SpannableString so a separate span can cover it whole.
        SpannableString spUserAgreement = new SpannableString("《用户协议》");
        SpannableString spPrivacyPolicy = new SpannableString("《隐私协议》");

        // Each tap starts a new WebViewActivity with the page title and the URL for its key,
        // userAgreement or privacyPolicy.
        AgreementSpan userAgreementClickSpan = new AgreementSpan() {
            @Override
            public void onClick(View widget) {
                //协议页面
                activity.startActivity(WebViewActivity.createIntent(activity,
                        "用户协议", ApiUrls.getAttachmentHtmlUrl("userAgreement")));
            }
        };
        AgreementSpan privacyPolicyClickSpan = new AgreementSpan() {
            @Override
            public void onClick(View widget) {
                //协议页面
                activity.startActivity(WebViewActivity.createIntent(activity,
                        "隐私协议",ApiUrls.getAttachmentHtmlUrl("privacyPolicy")));
            }
        };

        // The span runs from 0 to the string's length, so every character of the title is
        // tappable; INCLUSIVE_EXCLUSIVE only affects text later inserted at its edges.
        spUserAgreement.setSpan(userAgreementClickSpan, 0, spUserAgreement.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spPrivacyPolicy.setSpan(privacyPolicyClickSpan, 0, spPrivacyPolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // append adds to any text already in the layout's view, in this order: lead-in, first
        // link, joiner, second link, closing sentence.
        contentText.append("感谢使用52儿童英语！使用前请仔细阅读");
        contentText.append(spUserAgreement);
        contentText.append("和");
        contentText.append(spPrivacyPolicy);
        contentText.append("了解您的合法权益。我们将严格遵守承诺，保护个人信息。");
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so
        // neither link would open.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View v) {
        // A missing listener makes both buttons no-ops; the dialog does not dismiss itself here.
        switch (v.getId()) {
            case R.id.dialog_protocol_confirm_btn:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.dialog_protocol_cancel_btn:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }
}
