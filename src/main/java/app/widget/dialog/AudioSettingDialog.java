/*
 * Centered dialog that lets the user pick a playback speed of 0.5, 1.0 or 1.5 and toggle looping,
 * storing both in SPUtils under SP_AUDIO_SPEED and SP_AUDIO_ISLOOPING. initViews draws the stored
 * state, highlighting one speed label and setting the checkbox, then clears SP_AUDIO_CHANGED. Each
 * handled click writes the new value, redraws, and sets SP_AUDIO_CHANGED to true, so code reading
 * it later can tell whether anything changed while the dialog was open.
 */
package app.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import com.selrivia.woaiphonics.R;

public class AudioSettingDialog extends BaseDialog {

    public TextView lowSpeedView;
    public TextView normalSpeedView;
    public TextView quickSpeedView;
    public CheckBox loopCheckBox;
    public Activity activity;

    public AudioSettingDialog(Activity activity) {
        super(activity, R.layout.dialog_audio_setting);
        // Must be set before init(), because initViews calls resetSpeedViews, which reads colors
        // through activity.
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

    @Override
    public void initViews() {
        super.initViews();
        lowSpeedView = findViewById(R.id.spped_low_tv);
        normalSpeedView = findViewById(R.id.speed_normal_tv);
        quickSpeedView = findViewById(R.id.speed_quick_tv);
        loopCheckBox = findViewById(R.id.islooping_cb);

        //speed
        resetSpeedViews();
        // 0.5 and 1.5 are exact in binary floating point, so == against the stored float is
        // reliable; any other value, such as 1.0, selects normal speed.
        if (SPUtils.getInstance().getFloat("SP_AUDIO_SPEED") == 0.5) {
            lowSpeedView.setSelected(true);
            lowSpeedView.setTextColor(Color.parseColor("#484040"));
        } else if (SPUtils.getInstance().getFloat("SP_AUDIO_SPEED") == 1.5) {
            quickSpeedView.setSelected(true);
            quickSpeedView.setTextColor(Color.parseColor("#484040"));
        }else {
            normalSpeedView.setSelected(true);
            normalSpeedView.setTextColor(Color.parseColor("#484040"));
        }
        lowSpeedView.setOnClickListener(this);
        normalSpeedView.setOnClickListener(this);
        quickSpeedView.setOnClickListener(this);

        //loop
        syncLoopingState();
        loopCheckBox.setOnClickListener(this);

        // Cleared here so each new dialog starts with no recorded change; onClick sets it.
        SPUtils.getInstance().put("SP_AUDIO_CHANGED", false);

    }

    /**
     * Unselects all three labels and restores the main color, so the caller can then highlight
     * exactly one.
     */
    public final void resetSpeedViews() {
        //speed
        lowSpeedView.setSelected(false);
        normalSpeedView.setSelected(false);
        quickSpeedView.setSelected(false);
        lowSpeedView.setTextColor(activity.getResources().getColor(R.color.main_color));
        normalSpeedView.setTextColor(activity.getResources().getColor(R.color.main_color));
        quickSpeedView.setTextColor(activity.getResources().getColor(R.color.main_color));
    }

    /**
     * Reads the checkbox state from storage rather than from the click, keeping the view and the
     * stored value in step.
     */
    public final void syncLoopingState() {
        loopCheckBox.setChecked(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.islooping_cb:
                boolean isLooping = SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING");
                // Toggles the stored flag, e.g. stored false becomes true, and then the checkbox
                // is forced to match it.
                SPUtils.getInstance().put("SP_AUDIO_ISLOOPING", !isLooping);
                syncLoopingState();
                break;

            case R.id.spped_low_tv:
                resetSpeedViews();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 0.5F);
                lowSpeedView.setSelected(true);
                lowSpeedView.setTextColor(Color.parseColor("#484040"));
                break;

            case R.id.speed_normal_tv:
                resetSpeedViews();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 1.0F);
                normalSpeedView.setSelected(true);
                normalSpeedView.setTextColor(Color.parseColor("#484040"));
                break;

            case R.id.speed_quick_tv:
                resetSpeedViews();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 1.5F);
                quickSpeedView.setSelected(true);
                quickSpeedView.setTextColor(Color.parseColor("#484040"));
                break;

            // Unknown ids return before the changed flag is set.
            default:
                return;
        }
        SPUtils.getInstance().put("SP_AUDIO_CHANGED", true);
    }

}
