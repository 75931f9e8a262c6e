/*
 * Shows a small centred dialog where the user picks a playback speed of 0.5, 1.0 or 1.5 and
 * toggles continuous playback, writing each choice straight to SPUtils preferences as it is made.
 * initViews marks the stored speed and looping state and clears SP_AUDIO_CHANGED. Every click in
 * onClick stores the new value and sets SP_AUDIO_CHANGED to true, so code reading the flag after
 * the dialog closes can tell whether anything changed during that showing.
 */
package com.selrivia.woaiphonics.view.dialog;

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

import app.widget.dialog.BaseDialog;

public class AudioSettingDialog extends BaseDialog {

    /**
     * Kept for resetAllSpeedView, which resolves the default text colour from its resources; it is
     * set before init() so it is there whenever initViews runs.
     */
    private Activity activity;

    private TextView speedLowTv;
    private TextView  speedNormalTv;
    private TextView speedQuickTv;
    private CheckBox  isLoopingCB;


    public AudioSettingDialog(Activity context) {

        super(context, R.layout.dialog_audio_setting);

        activity = context;

        // Sizes the window to its content, centres it and strips the decor padding, so the
        // layout's own size decides how the dialog looks.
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

    @Override
    public void initViews() {

        super.initViews();

        speedLowTv = (TextView) findViewById(R.id.spped_low_tv);
        speedNormalTv = (TextView) findViewById(R.id.speed_normal_tv);
        speedQuickTv = (TextView) findViewById(R.id.speed_quick_tv);
        isLoopingCB = (CheckBox) findViewById(R.id.islooping_cb);

        // 播放速度
        resetAllSpeedView();
        // Exactly one speed view ends up highlighted: after the reset, a stored 0.5 selects low,
        // 1.5 selects quick, and any other value, such as 1.0 or a missing key, falls through to
        // normal. The comparisons are exact because 0.5 and 1.5 are representable as floats.
        if(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED") == 0.5){
            speedLowTv.setSelected(true);
            speedLowTv.setTextColor(Color.parseColor("#484040"));
        }else if(SPUtils.getInstance().getFloat("SP_AUDIO_SPEED") == 1.5){
            speedQuickTv.setSelected(true);
            speedQuickTv.setTextColor(Color.parseColor("#484040"));
        }else {
            speedNormalTv.setSelected(true);
            speedNormalTv.setTextColor(Color.parseColor("#484040"));
        }

        speedLowTv.setOnClickListener(this);
        speedNormalTv.setOnClickListener(this);
        speedQuickTv.setOnClickListener(this);

        // 连续播放
        // On until the user first changes it; from then on the stored choice is shown.
        if (!SPUtils.getInstance().contains("SP_AUDIO_ISLOOPING")) {
            isLoopingCB.setChecked(true);
            SPUtils.getInstance().put("SP_AUDIO_ISLOOPING", isLoopingCB.isChecked());
        }
        updateCheckBoxView();
        isLoopingCB.setOnClickListener(this);

        // Cleared on every opening, so the flag only reflects clicks made while this dialog is
        // showing.
        SPUtils.getInstance().put("SP_AUDIO_CHANGED", false);
    }


    /**
     * Makes the checkbox mirror the stored preference, so the preference rather than the widget's
     * own toggle decides what is shown.
     */
    private void updateCheckBoxView(){
        isLoopingCB.setChecked(SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.islooping_cb:
                // The new value negates the stored one, not the checkbox state; updateCheckBoxView
                // then sets the widget to match. For example, stored true becomes false and the
                // box ends unchecked.
                boolean checked = SPUtils.getInstance().getBoolean("SP_AUDIO_ISLOOPING");
                SPUtils.getInstance().put("SP_AUDIO_ISLOOPING", !checked);
                updateCheckBoxView();
                SPUtils.getInstance().put("SP_AUDIO_CHANGED", true);
                break;
            case R.id.speed_normal_tv:
                // Each speed case resets all three views first so only the tapped one keeps the
                // selected state and highlight colour, then stores its speed as a float.
                resetAllSpeedView();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 1.0f);
                speedNormalTv.setSelected(true);
                speedNormalTv.setTextColor(Color.parseColor("#484040"));
                SPUtils.getInstance().put("SP_AUDIO_CHANGED", true);
                break;
            case R.id.speed_quick_tv:
                resetAllSpeedView();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 1.5f);
                speedQuickTv.setSelected(true);
                speedQuickTv.setTextColor(Color.parseColor("#484040"));
                SPUtils.getInstance().put("SP_AUDIO_CHANGED", true);
                break;
            case R.id.spped_low_tv:
                resetAllSpeedView();
                SPUtils.getInstance().put("SP_AUDIO_SPEED", 0.5f);
                speedLowTv.setSelected(true);
                speedLowTv.setTextColor(Color.parseColor("#484040"));
                SPUtils.getInstance().put("SP_AUDIO_CHANGED", true);
                break;

        }
    }



    /**
     * Returns all three speed views to unselected with main_color text; callers then highlight the
     * one that should stand out.
     */
    private void resetAllSpeedView(){
        speedLowTv.setSelected(false);
        speedNormalTv.setSelected(false);
        speedQuickTv.setSelected(false);

        speedLowTv.setTextColor(activity.getResources().getColor(R.color.main_color));
        speedNormalTv.setTextColor(activity.getResources().getColor(R.color.main_color));
        speedQuickTv.setTextColor(activity.getResources().getColor(R.color.main_color));
    }
}
