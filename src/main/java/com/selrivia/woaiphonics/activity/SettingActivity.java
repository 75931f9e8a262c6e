/*
 * Settings screen for a daily reminder and for logging out. The reminder icon turns the reminder
 * on or off, and the time picker saves the chosen hour and minute to SPUtils, which initViews
 * reads back on the next launch. Every schedule cancels the old alarm first and then sets a new
 * daily repeating alarm through AlarmScheduler. Logout can start from an AlertDialog (request code
 * 0) or a YesNoDialog; both post a sticky LogoutEvent and then call logoutUser.
 */
package com.selrivia.woaiphonics.activity;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.ui.AlertDialog;
import app.config.DataManager;
import app.config2.AlarmScheduler;
import com.selrivia.woaiphonics.model.LogoutEvent;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.SPUtils;
import app.widget.dialog.YesNoDialog;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ToastUtils;
import com.selrivia.woaiphonics.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Class: SettingActivity
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, OnBottomDragListener, AlertDialog.OnDialogButtonClickListener {

	public static Intent createIntent(Context context) {
		return new Intent(context, SettingActivity.class);
	}

	/**
	 * Only a positive answer to request code 0 does anything; other codes and negative answers are
	 * ignored.
	 */
	@Override public void onDialogButtonClick(int requestCode, boolean isPositive) {
		if (!isPositive) return;
		switch (requestCode) {
			case 0:
				// 注销
				EventBus.getDefault().postSticky(new LogoutEvent());
				logoutUser();
				break;
		}
	}

	/**
	 * Unlike the other screens, a drag in either direction closes this one.
	 */
	@Override public void onDragBottom(boolean rightToLeft) { finish(); }

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_remind:
				// The on/off state lives only in this field and starts as true each time the
				// screen is created. Index 0 of remindIcons is the "on" image and index 1 the
				// "off" image.
				remindEnabled = !remindEnabled;
				remindIcon.setImageResource(remindIcons[remindEnabled ? 0 : 1]);
				String message = "";
				if(remindEnabled == true){
					// Turning the reminder back on reuses the last hour and minute held in the
					// fields.
					scheduleAlarm(alarmHour, alarmMinute, true);
				}else{
					AlarmScheduler.cancelAlarm(this);
				}
				ToastUtils.showShort(message);
				break;
			case R.id.tv_time: showTimePicker(); break;
			case R.id.llyt_loginout: showLogoutDialog(); break;
			case R.id.tv_logout: new AlertDialog(context, "", "确定退出登录？", true, 0, this).show(); break;
		}
	}

	/**
	 * Builds the first trigger from today's date at the given hour and minute, with seconds and
	 * milliseconds zeroed. The time zone is set after the current instant, so "today" and the hour
	 * are taken in GMT+8. For example, hour 7 and minute 30 give today at 07:30:00.000 GMT+8,
	 * repeated every AlarmManager.INTERVAL_DAY.
	 */
	public final void scheduleAlarm(int hour, int min, boolean cancel_old_alarm){
		if(cancel_old_alarm == true){
			AlarmScheduler.cancelAlarm(this);
		}
		Calendar zeroCalendar = Calendar.getInstance();
		zeroCalendar.setTimeInMillis(System.currentTimeMillis());
		zeroCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		zeroCalendar.set(Calendar.HOUR_OF_DAY, hour);
		zeroCalendar.set(Calendar.MINUTE, min);
		zeroCalendar.set(Calendar.SECOND, 0);
		zeroCalendar.set(Calendar.MILLISECOND, 0);
		// 每天重复一次
		AlarmScheduler.startRepeatingAlarm(this, zeroCalendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY
		);
	}

	/**
	 * Defaults to 12:00 until initViews restores saved values or the picker sets new ones.
	 */
	public int alarmHour = 12;
	public int alarmMinute = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity, this);
		initViews();
		onViewReady();
		afterLoad();
	}

	public void onViewReady() {}

	public void afterLoad() {}

	public boolean remindEnabled = true;
	public int[] remindIcons = new int[]{R.drawable.course_on, R.drawable.course_ff};
	public ImageView remindIcon;
	public TextView timeText;

	public void initViews() {
		remindIcon = findView(R.id.iv_remind);
		timeText = findView(R.id.tv_time);
		// The text keeps its layout value unless a saved time string exists.
		if(SPUtils.getInstance().contains("SP_ALARM_TIME_SRT")){
			timeText.setText(SPUtils.getInstance().getString("SP_ALARM_TIME_SRT", "12:00"));
		}
		if(SPUtils.getInstance().contains("SP_ALARM_HOUR")){
			// Saved as long values, so they are cast back to int. The minute is restored only
			// together with the hour, when the hour key is present.
			alarmHour = (int) SPUtils.getInstance().getLong("SP_ALARM_HOUR");
			alarmMinute = (int) SPUtils.getInstance().getLong("SP_ALARM_MINUTE");
		}
		remindIcon.setOnClickListener(this);
		timeText.setOnClickListener(this);
		findView(R.id.llyt_loginout).setOnClickListener(this);
		logoutButton = findViewById(R.id.tv_logout);
		logoutButton.setOnClickListener(this);
	}

	public final String formatTime(Date date) {
		return new SimpleDateFormat("").format(date);
	}

	public final void logoutUser() {
		// Removes the stored current user, calls getUser and drops its result, then opens the main
		// tab screen.
		DataManager.getInstance().removeUser("KEY_CURRENT_USER");
		DataManager.getInstance().getUser();
		toActivity(MainTabActivity.createIntent(this));
	}

	public TextView logoutButton;

	public void showLogoutDialog(){
		final YesNoDialog yesNoDialog = new YesNoDialog(this);
		yesNoDialog.setTitle("");
		yesNoDialog.setContentText("我们在此善意地提醒，在您注销账号后，该账号下的内容、信息、数据、记录将会被删除或匿名化处理。注销前请谨慎考虑。");
		yesNoDialog.setConfirmText("");
		yesNoDialog.setCancelText("");
		yesNoDialog.setListener(new YesNoDialog.YesNoListener() {
			@Override
			public void onConfirm() {
				// 注销
				EventBus.getDefault().postSticky(new LogoutEvent());
				logoutUser();
			}

			@Override
			public void onCancel() {
				if (yesNoDialog != null) {
					yesNoDialog.dismiss();
				}
			}
		});
		yesNoDialog.show();
	}

	public final void showTimePicker() {
		Calendar selectedDate = Calendar.getInstance();
		Calendar startDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		startDate.set(2013, 0, 1);
		endDate.set(2021, 11, 31);
		// "HH" gives 24-hour, two-digit hours. A pick of 7:05 PM yields "19" and "05", which
		// become 19 and 5 below.
		final SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
		final SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
		TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override public void onTimeSelect(Date date, View view) {
				// Picking a time turns the reminder back on if it was off, so the icon matches the
				// alarm scheduled below.
				if(remindEnabled == false){
					remindEnabled = !remindEnabled;
					remindIcon.setImageResource(remindIcons[remindEnabled ? 0 : 1]);
				}
				ToastUtils.showShort("");
				timeText.setText(formatTime(date));
				SPUtils.getInstance().put("SP_ALARM_TIME_SRT", formatTime(date));
				alarmHour = new Integer(hourFormat.format(date)).intValue();
				alarmMinute = new Integer(minuteFormat.format(date)).intValue();
				// Stored as long to match the getLong reads in initViews.
				SPUtils.getInstance().put("SP_ALARM_HOUR", (long) alarmHour);
				SPUtils.getInstance().put("SP_ALARM_MINUTE", (long) alarmMinute);
				scheduleAlarm(alarmHour, alarmMinute, true);
			}
		});
		// The order is year, month, day, hour, minute, second, so only the hour and minute wheels
		// are shown.
		boolean[] type = new boolean[]{false, false, false, true, true, false};
		pvTime.setType(type);
		pvTime.build().show();
	}
}
