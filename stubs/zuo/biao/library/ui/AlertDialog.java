// Stand-in for ZBLibrary's AlertDialog: an android AlertDialog with title, message, positive/negative buttons and a
// request code handed to OnDialogButtonClickListener.
package zuo.biao.library.ui;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog extends android.app.AlertDialog {
    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int requestCode, boolean isPositive);
    }

    public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
                       int requestCode, OnDialogButtonClickListener listener) {
        this(context, title, message, showNegativeButton, null, null, requestCode, listener);
    }

    public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
                       String strPositive, int requestCode, OnDialogButtonClickListener listener) {
        this(context, title, message, showNegativeButton, strPositive, null, requestCode, listener);
    }

    /** Empty button texts keep the dialog's own words (OK / Cancel). */
    public AlertDialog(Context context, String title, String message, boolean showNegativeButton,
                       String strPositive, String strNegative, int requestCode, OnDialogButtonClickListener listener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, isEmpty(strPositive) ? context.getString(android.R.string.ok) : strPositive,
                (DialogInterface d, int w) -> { if (listener != null) listener.onDialogButtonClick(requestCode, true); });
        if (showNegativeButton) setButton(BUTTON_NEGATIVE, isEmpty(strNegative) ? context.getString(android.R.string.cancel) : strNegative,
                (DialogInterface d, int w) -> { if (listener != null) listener.onDialogButtonClick(requestCode, false); });
    }

    private static boolean isEmpty(String s) { return s == null || s.trim().isEmpty(); }
}
