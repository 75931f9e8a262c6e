/*
 * About screen showing the installed version name, links to the user agreement and privacy policy
 * pages in WebViewActivity, and a logout button. Logout goes through a confirmation AlertDialog
 * with request code 0. A positive answer posts a sticky LogoutEvent, removes the stored user from
 * DataManager and opens MainTabActivity, whose sticky handler then switches to tab 0. onCreate
 * reads the user id extra, binds views and listeners, and shows the version.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrivia.woaiphonics.model.LogoutEvent;
import app.config.DataManager;
import app.config2.ApiUrls;

import com.selrivia.woaiphonics.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import zuo.biao.library.ui.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import zuo.biao.library.ui.WebViewActivity;

/**
 *关于页面
 */
public class MyAboutActivity extends BaseActivity
  implements OnBottomDragListener, View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
  public TextView versionText;
  public LinearLayout protocolLayout;
  public LinearLayout privacyPolicyLayout;
  public TextView logoutButton;

  /**
   * Read from INTENT_USER_ID in onCreate, 0 if absent; updateUserId replaces it.
   */
  public long userId = 0;

  /**跳转到该Activity的Intent
   * @param context
   * @param userId 用户id
   * @param title 标题
   * @return
   */
  public static Intent createIntent(Context context, long userId, String title) {
    return new Intent(context, MyAboutActivity.class)
      .putExtra("INTENT_USER_ID", userId)
      .putExtra("INTENT_TITLE", title);
  }

  @Override
  public void onDialogButtonClick(int requestCode, boolean isPositive) {
    // Only a positive answer with request code 0, the code the logout dialog is built with, logs
    // out. The event is posted before logout, so it is already waiting as a sticky event when
    // MainTabActivity registers.
    if (isPositive) {
      switch (requestCode) {
        case 0: // 点击退出登录的确定按钮
          EventBus.getDefault().postSticky(new LogoutEvent());

          logout();
          break;
        default:
          break;
      }
    }
  }

  @Override
  public void onDragBottom(boolean rightToLeft) {
    // A right-to-left drag re-applies the current userId and redraws the version text; a
    // left-to-right drag closes the screen.
    if (rightToLeft) {
      updateUserId(userId);
    } else {
      finish();
    }
  }

  public final String getVersionName(Context context) {
    // Falls back to 1.0.0 when the package lookup fails or the version name is null or empty.
    String versionName = "1.0.0";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = packageInfo.versionName;
      if (versionName == null || versionName.length() <= 0) {
        return "1.0.0";
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_protocol:
        // Both links open WebViewActivity on an attachment page URL built by ApiUrls from a fixed
        // page key.
        toActivity(WebViewActivity.createIntent(context, "", ApiUrls.getAttachmentHtmlUrl("userAgreement")));
        break;
      case R.id.ll_privacy_policy:
        toActivity(WebViewActivity.createIntent(context, "", ApiUrls.getAttachmentHtmlUrl("privacyPolicy")));
        break;
      case R.id.tv_logout:
        // Request code 0 here is the code onDialogButtonClick matches to log out; this activity
        // receives the button callback.
        new AlertDialog(context, "" , "确定退出登录？", true, 0, this).show();
        break;
    }
  }

  /**
   * Stores the id, then redraws the version text on the UI thread, so callers need not be on it.
   */
  public final void updateUserId(long userId) {
    this.userId = userId;
    runUiThread(new Runnable() {
      @Override
      public void run() {
        showVersionText();
      }
    });
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_about_activity,this);
    intent = getIntent();
    userId = intent.getLongExtra("INTENT_USER_ID", userId);
    initView();
    showVersionText(); // 展示版本名
    initData();
  }

  public void initView() {
    super.initView();
    initViews();
  }

  /**初始页面部件
   */
  public final void initViews() {
    // versionText must be bound here, because onCreate calls showVersionText right after initView.
    versionText = findViewById(R.id.tv_version);
    ImageView imageView = findViewById(R.id.ivSettingHead);
    LinearLayout versionLayout = findViewById(R.id.ll_version);
    protocolLayout = findViewById(R.id.ll_protocol);
    privacyPolicyLayout = findViewById(R.id.ll_privacy_policy);
    logoutButton = findViewById(R.id.tv_logout);

    protocolLayout.setOnClickListener(this);
    privacyPolicyLayout.setOnClickListener(this);
    logoutButton.setOnClickListener(this);
  }

  public void initData() {
  }

  public void showVersionText() {
    // Sets the version name on the text view and gives it the topbar_bg_black color.
    versionText.setText(getVersionName(context));
    versionText.setTextColor(getResources().getColor(R.color.topbar_bg_black));
  }

  /**退出登录
   *
   */
  public final void logout() {
    // Removes the user stored under KEY_CURRENT_USER, then opens MainTabActivity.
    DataManager.getInstance().removeUser("KEY_CURRENT_USER");
    DataManager.getInstance().getUser();
    toActivity(MainTabActivity.createIntent(MyAboutActivity.this));
  }


}
