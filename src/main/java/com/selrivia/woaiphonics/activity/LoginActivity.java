/*
 * Login screen whose login button starts a WeChat authorization request through the WeChat open
 * SDK when the client is installed, and otherwise shows a dialog whose confirm button falls back
 * to a token-based login. onCreate registers the class with ActivityStack, creates the IWXAPI
 * handle, then runs initView, initData and initListener. requestLogin reads a cached id and sends
 * it to the login API. On a successful reply it stores the User in DataManager, opens
 * MainTabActivity and tags crash reports with the member id.
 */
package com.selrivia.woaiphonics.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.config.DataManager;
import app.config2.ApiUrls;
import app.config2.Constants;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.config2.AppUtils;
import app.widget.dialog.MemberOutdateDialog;
import com.gyf.immersionbar.ImmersionBar;

import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.model.User;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.interfaces.OnBottomDragListener;
import lib.manager.ActivityStack;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;
import com.blankj.utilcode.util.StringUtils;
import zuo.biao.library.util.CommonUtil;

import java.io.IOException;

import zuo.biao.library.base.BaseModel;
import zuo.biao.library.ui.WebViewActivity;

/**
 *登录页面
 */

public class LoginActivity extends BaseActivity
  implements View.OnClickListener,OnBottomDragListener
  {
  /**
   * Created in onCreate; onClick checks it for null before sending, so a click before creation
   * sends nothing.
   */
  public IWXAPI wxApi;

  /**
   * Builds an explicit intent with no extras.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, LoginActivity.class);
  }

  /**
   * Same intent as createIntent.
   */
  public static Intent newIntent(Context context) { return createIntent(context); }

  /**
   * A left-to-right drag closes the screen; a right-to-left drag is ignored.
   */
  @Override
  public void onDragBottom(boolean rightToLeft) {
    if (rightToLeft) {
      return;
    }
    finish();
  }

  /**
   * Asks ActivityStack to clear its tracked activities before the default back handling, then
   * calls finish as well.
   */
  @Override
  // 覆写返回键
  public void onBackPressed() {
    // 清除activity
    ActivityStack.getInstance().clear();
    // 返回键监听控制
    super.onBackPressed();
    finish();
  }

  @Override
  // 监听
  public void onClick(View v) {
    // Dispatches on view id. The back icon finishes; the login icon either sends an auth request
    // with scope snsapi_userinfo or shows the not-installed dialog.
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.iv_login) {
      // 先判断是否安装微信APP，需要优先安装微信客户端
      if (CommonUtil.isWechatInstalled(context)) {
        // Sending the request only starts authorization; its result is not delivered back to this
        // method.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        if (wxApi != null) {
          wxApi.sendReq(req);
        }
      }else {
        showWechatNotInstalledDialog();
      }
    }
  }

  /**
   * Null until initView assigns it; initListener dereferences it, so initView must run first.
   */
  public ImageView loginImageView;
  @Override
  // 创建页面
  public void onCreate(Bundle savedInstanceState) {
    ActivityStack.getInstance().register(LoginActivity.class);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.login_activity,this);
    intent = getIntent();
    ImmersionBar.with(this).init();

    // 通过WXAPIFactory工厂，获取IWXAPI的实例
    wxApi = WXAPIFactory.createWXAPI(this, "", false);

    // Order matters: initListener uses loginImageView, which initView finds.
    initView();
    initData();
    initListener();
  }

  // 初始化页面
  public void initView() {
    super.initView();
    loginImageView = findView(R.id.iv_login);
  }

  public void initData() {
  }

  // 初始化页面监听
  public void initListener() {
    loginImageView.setOnClickListener(this);
    findView(R.id.iv_back).setOnClickListener(this);
  }

  /**
   * If reading the cached id throws IOException, a failure toast is shown and token stays null. A
   * null or empty token then returns before any request is sent.
   */
  public final void requestLogin() {
    String token = null;
    try {
      token = AppUtils.readCacheId();
    } catch (IOException e) {
      e.printStackTrace();
      CommonUtil.showShortToast(this, R.string.get_failed);
    }
    Log.d(LoginActivity.class.getSimpleName(), "token empty: " + StringUtils.isEmpty(token));
    if(StringUtils.isEmpty(token)){
      return;
    }
    ApiUrls.loginWithToken("", token, 0, new OnHttpResponseListener() {
      @Override
      public void onHttpResponse(int id, String result, Exception e) {
        User user = null;
        try {
          JSONObject resultObj = JSON.parseObject(result);
          if (resultObj != null) {
            // status and success must both be present. status is cast to Integer and success to
            // boolean, so a value of another type throws and lands in the catch below with a
            // failure toast.
            if (resultObj.get("status") != null &&
              ((Integer) resultObj.get("status")).equals(Constants.successCode) &&
              resultObj.get("success") != null && (boolean)resultObj.get("success")) {
              // jsonData 是 data 对应的数据
              JSONObject jsonData = resultObj.getJSONObject("data");
              if (jsonData != null)
                user = JSON.parseObject(jsonData, User.class);
              // The user is saved before MainTabActivity starts, so that screen can read it from
              // DataManager.
              if (user != null) {
                DataManager.getInstance().saveUser(user);
                startActivity(MainTabActivity.createIntent(LoginActivity.this));
                ToastUtils.showShort("");

                // 设置登录用户Id
                CrashReport.setUserId(user.getMemberId());

              }
            } else if(resultObj.get("msg") != null){
              ToastUtils.showShort((String)resultObj.get("msg"));
            }
          } else if (e == null) {
            CommonUtil.showShortToast(LoginActivity.this,R.string.get_failed);
          }
        } catch (Exception e1) {
          Log.e(LoginActivity.class.getSimpleName(),"onHttpResponse  try { user = Json.parseObject(... >> } catch (JSONException e1) {\n" +
            "" + e1.getMessage());
          CommonUtil.showShortToast(LoginActivity.this,R.string.get_failed);
        }
        // Covers transport failures: when the request reported an exception and
        // BaseModel.isCorrect rejects the user, a failure toast appears.
        if (!BaseModel.isCorrect(user) && e != null) {
          CommonUtil.showShortToast(LoginActivity.this,R.string.get_failed);
        }
      }
    });
  }

  /**
   * Confirm dismisses the dialog and runs the token login. Cancel dismisses it and opens a fixed
   * web page in WebViewActivity.
   */
  public  void showWechatNotInstalledDialog(){
    final MemberOutdateDialog outdateDialog = new MemberOutdateDialog(LoginActivity.this);
    outdateDialog.setTitle("");
    outdateDialog.setContentText("您还未安装微信，是否本机一键登录？");
    outdateDialog.setConfirmText("");
    outdateDialog.setCancelText("");
    outdateDialog.setHeadImage(R.drawable.dialog_hint);
    outdateDialog.setListener(new MemberOutdateDialog.ButtonListener() {
      @Override
      public void onConfirm() {
        if (outdateDialog != null)
          outdateDialog.dismiss();
        LoginActivity.this.requestLogin();
      }

      @Override
      public void onCancel() {
        if (outdateDialog != null)
          outdateDialog.dismiss();
        toActivity(WebViewActivity.createIntent(context, "", "https://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm"));
      }
    });
    outdateDialog.show();
  }
}
