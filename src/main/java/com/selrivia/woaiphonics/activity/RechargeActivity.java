/*
 * Shows the list of purchasable plans, lets the user pick one and a payment channel, and then runs
 * a WeChat or Alipay payment followed by a server-side order check. onCreate binds the views,
 * seeds a countdown stored in SPUtils, and requests the plan list. When that list arrives, a
 * RechargeAdapter and a CountDownTimerSupport are built, and each tick lowers every item's
 * remaining time. The pay button creates an order on the server for the selected plan and hands
 * the returned data to the matching SDK. Each SDK result then triggers a query whose reply is
 * shown in a TipsDialog. The countdown is saved in onStop as the remaining milliseconds plus a
 * wall-clock stamp, so time spent away from the screen is subtracted when the list next loads.
 */
package com.selrivia.woaiphonics.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import app.model.PayResult;
import app.pay.ResultCallback;
import app.pay.ThirdPartyPayHelper;
import app.config2.ApiUrls;
import app.config2.Constants;
import com.selrivia.woaiphonics.util.ToastUtils;
import app.widget.dialog.BuyHintDialog;
import app.widget.dialog.LoginDialog;
import app.widget.dialog.TipsDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selrivia.woaiphonics.R;
import app.pay.WxPayHelper.PayParams;
import com.selrivia.woaiphonics.model.UserInfoConfiguration;

import zuo.biao.library.util.CommonUtil;
import zuo.biao.library.util.JSON;
import zuo.biao.library.util.Log;

import in.xiandan.countdowntimer.TimerState;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zuo.biao.library.ui.WebViewActivity;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.interfaces.OnHttpResponseListener;
import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.interfaces.OnBottomDragListener;
import in.xiandan.countdowntimer.CountDownTimerSupport;
import in.xiandan.countdowntimer.OnCountDownTimerListener;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements OnBottomDragListener, View.OnClickListener, AlertDialog.OnDialogButtonClickListener {
    /**
     * Views are bound in initViews and must not be touched before it runs; rechargeAdapter stays
     * null until a non-empty plan list has loaded.
     */
    public RecyclerView rvRecharge;
    public RechargeAdapter rechargeAdapter;
    public TextView tvFour;
    public TextView priceTv;
    public TextView tvYouhui;
    public TextView tvGotoKefu;
    public ImageView ivwechat;
    public ImageView ivalipay;
    public NestedScrollView nestedScrollView;
    public Button btnPay;
    /**
     * 0 selects WeChat and 1 selects Alipay; onClick switches it and onClick's pay branch reads
     * it.
     */
    public int mPayType = 0; // 默认微信支付

    /**
     * Overwritten by RechargeAdapter.convert with the remaining time of each bound item whose
     * state is START, and written to SPUtils in onStop so the next load can resume the countdown.
     */
    public long remainingTime = 129600000L; // 1.5天

    /**
     * The title extra is read back in onCreate under the same "INTENT_TITLE" key.
     */
    public static Intent createIntent(Context context, String studentName) {
        return new Intent(context, RechargeActivity.class).putExtra("INTENT_TITLE", studentName);
    }
    /***************************************活动***************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_activity, this);
        intent = getIntent();
        intent.getStringExtra("INTENT_TITLE");
        // Seeds the saved duration the first time, or when the field is one second or less from
        // zero; on a new instance the field still holds 129600000, so in practice only the
        // contains check decides.
        if (!SPUtils.getInstance().contains("SP_TIME_CUR_DURATION") || (remainingTime - 1000) <= 0) {
            SPUtils.getInstance().put("SP_TIME_CUR_DURATION", 129600000L);
        }
        // The wall-clock stamp is written only once here; after that, onStop refreshes it together
        // with the duration.
        if(!SPUtils.getInstance().contains("SP_TIME_CUR_MS")){
            SPUtils.getInstance().put("SP_TIME_CUR_MS", System.currentTimeMillis());
        }
        // initAll binds the views and must run before loadRechargeList, which sets a layout
        // manager on rvRecharge, and before the price texts below are written.
        initAll();
        loadRechargeList();
        initExtra();
        // SPUtils.getBoolean returns false for a missing key, so the hint dialog appears until
        // that flag is stored as true; this class only reads it.
        boolean discount = SPUtils.getInstance().getBoolean("SHOW_BUY_HINT_DIALOG");
        if(!discount){
            showBuyHintDialog();
        }else{

            tvYouhui.setText("");
            tvYouhui.setTextColor(Color.parseColor(""));
            priceTv.setText("169");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is created only after a non-empty list loads, so it may still be null here.
        if(mCountDownTimerSupport!=null){
            mCountDownTimerSupport.stop();
        }
        // The saved prepay id is only needed while a WeChat payment started from this screen is
        // waiting for its result.
        SPUtils.getInstance().remove("PREPAY_ID");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Saving the remaining time with the moment it was saved lets loadRechargeList subtract
        // the elapsed time later. For example, 129600000 saved and a return 600000 ms later gives
        // 129000000.
        SPUtils.getInstance().put("SP_TIME_CUR_DURATION", remainingTime);
        SPUtils.getInstance().put("SP_TIME_CUR_MS", System.currentTimeMillis());
        super.onStop();
    }

    /***************************************初始化***************************************/

    public void initAll() {
        initView();
        initViews();
    }

    /**
     * Registers this activity as the click listener for the pay button, both payment rows, the two
     * service texts and the question text; onClick sorts them by view id.
     */
    public final void initViews() {
        rvRecharge = (RecyclerView) findViewById(R.id.rv_recharge);
        btnPay = (Button) findViewById(R.id.btn_pay);
        nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        tvFour = (TextView) findViewById(R.id.tv_four);
        btnPay.setOnClickListener(this);
        tvGotoKefu = (TextView) findViewById(R.id.tv_to_kefu);
        ivwechat = (ImageView) findViewById(R.id.iv_select_wechat);
        ivalipay = (ImageView) findViewById(R.id.iv_select_alipay);
        priceTv = (TextView) findViewById(R.id.tv_price_detail);
        tvYouhui = (TextView) findViewById(R.id.tv_youhui);
        findViewById(R.id.rlyt_wechat).setOnClickListener(this);
        findViewById(R.id.rlyt_alipay).setOnClickListener(this);
        findViewById(R.id.tv_four).setOnClickListener(this);
        findViewById(R.id.tv_to_kefu).setOnClickListener(this);
        findViewById(R.id.tv_question_right).setOnClickListener(this);
        // Colours characters 17 and 18 of the layout text blue; the text must be at least 19
        // characters long, or setSpan throws.
        SpannableStringBuilder style = new SpannableStringBuilder(tvFour.getText().toString());
        style.setSpan(new ForegroundColorSpan(Color.BLUE), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFour.setText(style);
        tvGotoKefu.setTextColor(Color.BLUE);
    }
    public void initExtra() {
    }
    /***************************************网络交互***************************************/

    public void loadRechargeList() {
        // The progress dialog is dismissed at the start of the response callback, whatever the
        // response turns out to be.
        showProgressDialog(R.string.loading);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); //设置RecyclerView 布局
        rvRecharge.setLayoutManager(linearLayoutManager);
        if (nestedScrollView != null) {
            nestedScrollView.scrollTo(0, 0);
        }
            // The callback parses the reply with fastjson; any parse or cast error is caught and
            // printed, leaving the list empty.
            ApiUrls.fetchRechargeList(0, new OnHttpResponseListener() {
                @Override
                public void onHttpResponse(int code, String s, Exception e) {
                    RechargeActivity.this.dismissProgressDialog();
                    try {
                        JSONObject json = JSON.parseObject(s);
                        if(json!=null) {
                            // A reply is accepted only when status equals Constants.successCode
                            // and success is true; otherwise the server's msg, if any, is toasted.
                            if (json.get("status") != null && ((Integer) json.get("status")).equals(Constants.successCode) && json.get("success")!=null && (Boolean)json.get("success")) {
                                JSONArray result = json == null ? null : json.getJSONArray("data");
                                List<UserInfoConfiguration> list = new ArrayList<>();
                                // Each element of data becomes one UserInfoConfiguration, and
                                // every one starts from the same remaining time.
                                for (int i = 0; i < result.size(); i++) {
                                    JSONObject bean = (JSONObject) result.get(i);
                                    WeakReference<UserInfoConfiguration> configWeakReference = new WeakReference<>(new UserInfoConfiguration());
                                    // fastjson gives a number with a fractional part as BigDecimal
                                    // and a whole number as Integer, so each numeric field is
                                    // checked for both.
                                    if (bean.get("canPay") instanceof BigDecimal) {
                                        configWeakReference.get().setCanPay(convertPriceToInt((BigDecimal) bean.get("canPay")));
                                    } else {
                                        configWeakReference.get().setCanPay((Integer) bean.get("canPay"));
                                    }
                                    if (bean.get("price") instanceof BigDecimal) {
                                        configWeakReference.get().setPrice(convertPriceToInt((BigDecimal) bean.get("price")));
                                    } else {
                                        configWeakReference.get().setPrice((Integer) bean.get("price"));
                                    }
                                    if (bean.get("discountPrice") instanceof BigDecimal) {
                                        configWeakReference.get().setDiscountPrice(convertPriceToInt((BigDecimal) bean.get("discountPrice")));
                                    } else {
                                        configWeakReference.get().setDiscountPrice((Integer) bean.get("discountPrice"));
                                    }
                                    // The id is read the same way, through the BigDecimal or
                                    // Integer branch.
                                    if (bean.get("") instanceof BigDecimal) {
                                        configWeakReference.get().setId(convertPriceToInt((BigDecimal) bean.get("")));
                                    } else {
                                        configWeakReference.get().setId((int) bean.get(""));
                                    }
                                    configWeakReference.get().setTitle((String) bean.get("title"));
                                    // Remaining time equals the saved duration minus the
                                    // milliseconds since the saved stamp; for example, 129600000 -
                                    // 3600000 = 126000000, one hour later.
                                    long remainingTime = SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION") - (System.currentTimeMillis() - SPUtils.getInstance().getLong("SP_TIME_CUR_MS"));
                                    configWeakReference.get().setRemainingTime(remainingTime);
                                    configWeakReference.get().setState(TimerState.START);
                                    list.add(configWeakReference.get());
                                }
                                // With an empty list, no adapter or timer is created and the
                                // screen keeps an empty RecyclerView.
                                if (list.size() > 0) {
                                    // The constructor only stores the list for selection lookups,
                                    // and setNewData gives the same list to the base adapter for
                                    // display.
                                    rechargeAdapter = new RechargeAdapter(R.layout.item_recharge, list);
                                    rechargeAdapter.setNewData(list);
                                    rvRecharge.setAdapter(rechargeAdapter); // recyelerview的设置数据
                                    rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Updates the highlighted row first, so
                                            // getSelectedConfiguration returns this item when the
                                            // pay button is pressed.
                                            rechargeAdapter.selectPosition(position);
                                            UserInfoConfiguration item = (UserInfoConfiguration) adapter.getData().get(position);
                                            // The first row always shows the fixed price text,
                                            // while other rows show their discountPrice.
                                            if(position == 0) {
                                                tvYouhui.setText("");
                                                tvYouhui.setTextColor(Color.parseColor(""));
                                                priceTv.setText("169");
                                            }else{
                                                tvYouhui.setText("");
                                                tvYouhui.setTextColor(Color.parseColor(""));
                                                priceTv.setText(""+item.getDiscountPrice());
                                            }
                                        }
                                    });

                                    // The timer runs for the same derived span, ticking every 1000
                                    // ms; the per-item values are lowered by the tick handler
                                    // below, not read from the timer's own time.
                                    long remainingTime = SPUtils.getInstance().getLong("SP_TIME_CUR_DURATION") - (System.currentTimeMillis() - SPUtils.getInstance().getLong("SP_TIME_CUR_MS"));
                                    mCountDownTimerSupport = new CountDownTimerSupport(remainingTime, 1000);
                                    mCountDownTimerSupport.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                                        @Override
                                        public void onTick(long time) {
                                            Log.d("CountDownTimerSupport", "onTick : " + time + "");
                                            // Each tick takes 1000 ms off every item in START
                                            // state, clamps at zero, and refreshes the whole list
                                            // so convert redraws the time text.
                                            for (UserInfoConfiguration config: rechargeAdapter.getData()) {
                                                if (config.getState() == TimerState.START) {
                                                    long remainingTime = config.getRemainingTime();
                                                    remainingTime -= 1000;
                                                    config.setRemainingTime(Math.max(0, remainingTime));
                                                    config.setState(TimerState.START);
                                                    // When an item reaches zero, its countdown and the
                                                    // saved duration both restart at 129600000 ms (1.5
                                                    // days), so the offer timer repeats instead of
                                                    // ending.
                                                    if (remainingTime <= 0) {
                                                        SPUtils.getInstance().put("SP_TIME_CUR_DURATION", 129600000L);
                                                        config.setRemainingTime(129600000L);
                                                    }
                                               }
                                           }
                                            rechargeAdapter.notifyDataSetChanged();
						                }
						                @Override
						                public void onFinish() {
                                            Log.d("CountDownTimerSupport", "onFinish");
                                        }
						                @Override
						                public void onCancel() {
                                            Log.d("CountDownTimerSupport", "onCancel");
                                        }
					                });
                                    mCountDownTimerSupport.start();
                                }
                            }else if(json.get("msg") != null) {
                                ToastUtils.showShort((String) json.get("msg"));
                            }
                        }
                    } catch (Exception h) {
                        h.printStackTrace();
                    }
                }
        });
    }

    /**
     * Keeps only the integer part of the decimal string, truncating and not rounding; for example,
     * 199.50 gives "199" and then 199. A string with no dot leaves tempNum at "0".
     */
    public final Integer convertPriceToInt(BigDecimal price) {
        String num = price.toString();
        String multNum [] ;
        String tempNum = "0";
        if(num.contains(".")){
            multNum = num.split("\\.");
            if(multNum.length > 0){
                tempNum = multNum[0];
            }
        }
        Integer i = new Integer(tempNum);
        return i;
    }

    /**
     * Created in loadRechargeList and stopped in onDestroy.
     */
    public CountDownTimerSupport mCountDownTimerSupport;

    /**
     * 去充值
     */
    public final void fetchAlipayOrder() {
        // Nothing happens until a plan list has loaded; the selected configuration supplies the
        // plan id sent to the order request.
        if (rechargeAdapter == null || rechargeAdapter.getSelectedConfiguration() == null)
            return;
        showProgressDialog(R.string.loading);
        ApiUrls.createAlipayOrder(rechargeAdapter.getSelectedConfiguration().getId(), 0, new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int code, String s, Exception e) {
                Log.v("RechargeActivity", s + "");
                RechargeActivity.this.dismissProgressDialog();
                try {
                    JSONObject json = JSON.parseObject(s);
                    if(json!=null) {
                        if (json.get("status") != null && ((Integer) json.get("status")).equals(Constants.successCode) &&json.get("success")!=null&&(Boolean)json.get("success")) {
                            // For Alipay, data is the signed order string, passed unchanged to
                            // PayTask.
                            String result = json.getString("data");
                            if (result != null) {
                                // The payment then continues on a worker thread, and its result
                                // comes back through mPayHandler.
                                startAlipayPay(result.toString());
                            }
                        }else if(json.get("msg") != null) {
                            ToastUtils.showShort((String) json.get("msg"));
                        }
                    }

                } catch (Exception h) {
                    h.printStackTrace();
                    ToastUtils.showShort("");
                }
            }
        });
    }

    public final void fetchWechatOrder() {
        // Same guard as the Alipay path; without a loaded list there is no plan id to order.
        if (rechargeAdapter == null || rechargeAdapter.getSelectedConfiguration() == null)
            return;
        showProgressDialog(R.string.loading);
        ApiUrls.createWechatOrder(rechargeAdapter.getSelectedConfiguration().getId(), 0,  new OnHttpResponseListener() {
            @Override
            public void onHttpResponse(int code, String s, Exception e) {
                RechargeActivity.this.dismissProgressDialog();
                try {
                    JSONObject json = JSON.parseObject(s);
                    if(json!=null) {
                        if (json.get("status") != null && ((Integer) json.get("status")).equals(Constants.successCode) && json.get("success")!=null&&(Boolean)json.get("success")) {
                            // For WeChat, data is an object whose fields are copied into PayParams
                            // under their server key names.
                            JSONObject result = json.getJSONObject("data");
                            if (result != null) {
                                PayParams bean = new PayParams();
                                bean.setAppId((String) result.get("appid"));
                                bean.setNonceStr((String) result.get("noncestr"));
                                bean.setSign((String) result.get("sign"));
                                bean.setPrepayId((String) result.get("prepayid"));
                                bean.setPartnerId((String) result.get("partnerid"));
                                bean.setTimeStamp((String) result.get("timestamp"));
                                bean.setPackageValue((String) result.get("package"));
                                // The prepay id is stored after the pay call, and the payment
                                // callback reads it back from SPUtils to query the order, so that
                                // query relies on this put having run by then.
                                startThirdPartyPay(bean);
                                SPUtils.getInstance().put("PREPAY_ID", bean.getPrepayId());
                            }
                        }else if(json.get("msg") != null) {
                            ToastUtils.showShort((String) json.get("msg"));
                        }
                    }
                } catch (Exception h) {
                    h.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDragBottom(boolean isReverse) {
        // A reverse drag is ignored; a normal bottom drag closes the screen.
        if (isReverse == true) {
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_pay:
                // WeChat is used only when its app is installed; otherwise a LoginDialog is shown
                // whose confirm action just closes it.
                if(mPayType == 0) {
                    if(CommonUtil.isWechatInstalled(context)) {
                        fetchWechatOrder();
                    } else {
                        LoginDialog loginDialog = new LoginDialog(this);
                        loginDialog.setListener(new LoginDialog.LoginListener() {
                            @Override
                            public void onConfirm() {
                                loginDialog.dismiss();
                            }
                        });
                        loginDialog.show();
                    }
                } else {
                    fetchAlipayOrder();
                }
                break;
            case R.id.rlyt_wechat:
                // Selecting a row updates mPayType and swaps the two selection icons so exactly
                // one shows as selected.
                mPayType = 0;
                ivwechat.setImageResource(R.drawable.ic_pay_balance_selected);
                ivalipay.setImageResource(R.drawable.ic_pay_balance_unselected);
                break;
            case R.id.rlyt_alipay:
                mPayType = 1;
                ivwechat.setImageResource(R.drawable.ic_pay_balance_unselected);
                ivalipay.setImageResource(R.drawable.ic_pay_balance_selected);
                break;
            // Both the coloured text and the service link open ServicesActivity.
            case R.id.tv_four:
            case R.id.tv_to_kefu:
                intent = ServicesActivity.createIntent(context, "");
                toActivity(intent);
                break;
            // Opens a question-and-answer page in the library's WebViewActivity.
            case R.id.tv_question_right:
                intent = WebViewActivity.createIntent(context, "", "http://app.example/attachment/qanda.html");
                toActivity(intent);
                break;
        }
    }

    public final void startThirdPartyPay(PayParams bean) {
        // The callback receives the WeChat error code. Both -1 and -2 offer help through an
        // AlertDialog with request code 0, 0 queries the order, and any other code does nothing.
        ThirdPartyPayHelper paymentHelper = new ThirdPartyPayHelper(this, new ResultCallback() {
            @Override
            public void onResult(int errCode) {
                LogUtils.d(new Object[]{"pay_callback:" + errCode});
                switch (errCode) {
                    case -1:
                        new AlertDialog(context, "", "未完成支付，遇到什么问题了吗？", true, "", 0, RechargeActivity.this).show();
                        break;
                    case -2:
                        new AlertDialog(context, "", "未完成支付，遇到什么问题了吗？", true, "", 0, RechargeActivity.this).show();
                        break;
                    case 0:
						// The server's order state decides the outcome, using the prepay id saved
						// by fetchWechatOrder.
						RechargeActivity.this.showProgressDialog(R.string.loading);
						ApiUrls.queryWechatOrder(SPUtils.getInstance().getString("PREPAY_ID"), 0, new OnHttpResponseListener() {
							@Override
							public void onHttpResponse(int code, String s, Exception e) {
								try {
									RechargeActivity.this.dismissProgressDialog();
									JSONObject json = JSON.parseObject(s);
									final TipsDialog tipsDialog = new TipsDialog(RechargeActivity.this);
									tipsDialog.setTitle("");
									if(json!=null) {
										 // On a confirmed payment, pressing confirm also closes
										 // this activity; on failure, the dialog shows the
										 // server's msg and only closes itself.
										 if (json.get("status") != null && ((Integer) json.get("status")).equals(Constants.successCode) && json.get("success")!=null&&(Boolean)json.get("success")) {
											tipsDialog.setContentText("");
											tipsDialog.setListener(new TipsDialog.TipsListener() {
												@Override
												public void onConfirm() {
													tipsDialog.dismiss();
													finish();
												}
											});
                                         }else {
                                             if(json.get("msg") != null) {
                                                 tipsDialog.setContentText((String) json.get("msg"));
                                             }
                                             tipsDialog.setListener(new TipsDialog.TipsListener() {
                                                 @Override
                                                 public void onConfirm() {
                                                     tipsDialog.dismiss();
                                                 }
                                             });
                                         }
                                         tipsDialog.show();
                                     }
								} catch (Exception h) {
									h.printStackTrace();
									// Reached when the query reply cannot be parsed or cast, so
									// the user is asked to check the result after a restart.
									ToastUtils.showShort("请重启应用查看结果");
								}
							}
						});
						break;
                }
            }
		});
        // The helper takes the parameters built in fetchWechatOrder and later reports through the
        // ResultCallback above.
        paymentHelper.pay(bean);
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive button with request code 0 acts; these are the payment-failure dialogs,
        // which lead to ServicesActivity.
        if (!isPositive) return;
        switch (requestCode) {
            case 0:
                toActivity(ServicesActivity.createIntent(context, ""));
                break;
        }
    }

    /**
     * An inner class, so it can reach the activity's remainingTime and resources; convert fills
     * the text, and onBindViewHolder then applies position- and selection-based styling.
     */
    public class RechargeAdapter extends BaseQuickAdapter<UserInfoConfiguration, BaseViewHolder> {
        public List<UserInfoConfiguration> configurations = new ArrayList<>();
        /**
         * Starts at 0, so the first plan counts as selected before any tap.
         */
        public int selectedPosition = 0;

        public RechargeAdapter(int layoutResId, List<UserInfoConfiguration> data) {
            super(layoutResId);
            configurations = data;
        }

        /**
         * Returns null when the selected index is outside the list, which makes the order methods
         * return without a request.
         */
        public UserInfoConfiguration getSelectedConfiguration() {
            if (null == configurations) return null;
            if (configurations.size() > selectedPosition) {
                return configurations.get(selectedPosition);
            } else {
                return null;
            }
        }

        /**
         * Splits milliseconds into hours, minutes and seconds with no zero padding; for example,
         * 129000000 becomes "35 : 50 : 0".
         */
        public String formatRemainingTime(long time) {
            return time /(3600*1000) + " : " + time%(3600*1000)/(60*1000) + " : " + (time%(60*1000))/(1000);
        }

        /**
         * A full refresh is needed because both the old and the new selected rows change
         * background and colours.
         */
        public void selectPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void convert(BaseViewHolder helper, UserInfoConfiguration item) {
            RelativeLayout rl_item_recharge = helper.getView(R.id.rl_item_recharge);
            TextView tvclsName = helper.getView(R.id.tv_recharge_name);
            TextView original_price = helper.getView(R.id.tv_original_price);
            TextView tv_discount_price = helper.getView(R.id.tv_discount_price);
            TextView tv_rmb = helper.getView(R.id.tv_rmb);
            TextView tvTime = helper.getView(R.id.tv_time);
            tvclsName.setText(item.getTitle());
            original_price.setText(""+item.getPrice());
            original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tv_rmb.setText("");
            // The first row shows a fixed discount text instead of the item's discountPrice.
            if(helper.getAdapterPosition() == 0){
                tv_discount_price.setText("199");
            }else {
                tv_discount_price.setText(""+item.getDiscountPrice());
            }
            if (item.getState() == TimerState.START) {
                tvTime.setText(String.format("", "", formatRemainingTime(item.getRemainingTime())));
                // The last bound START item sets the activity field that onStop saves; all items
                // start from the same value.
                RechargeActivity.this.remainingTime = item.getRemainingTime();
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The base adapter calls convert here, so the styling below runs after the text is
            // filled and overrides the visibility.
            super.onBindViewHolder(holder, position);
            RelativeLayout rl_item_recharge = holder.getView(R.id.rl_item_recharge);
            TextView tvclsName = holder.getView(R.id.tv_recharge_name);
            TextView original_price = holder.getView(R.id.tv_original_price);
            TextView tvTime = holder.getView(R.id.tv_time);
            TextView tv_rmb = holder.getView(R.id.tv_rmb);
            TextView tv_discount_price = holder.getView(R.id.tv_discount_price);
            String colorState = null;
            // Only the first row shows the sale badge and the countdown text.
            if (position == 0) {
                holder.setVisible(R.id.iv_sale, true);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                holder.setVisible(R.id.iv_sale, false).setVisible(R.id.tv_time,false);
                tvTime.setVisibility(View.GONE);
            }
            // The selected row gets the selected background and the other rows get the normal one,
            // each with its own text colour applied to all five texts.
            if (selectedPosition == position) {
                rl_item_recharge.setBackground(getResources().getDrawable(R.drawable.me_vip_s));
                colorState = "";
            } else {
                rl_item_recharge.setBackground(getResources().getDrawable(R.drawable.me_vip_n));
                colorState = "";
            }
            tvclsName.setTextColor(Color.parseColor(colorState));
            original_price.setTextColor(Color.parseColor(colorState));
            tvTime.setTextColor(Color.parseColor(colorState));
            tv_discount_price.setTextColor(Color.parseColor(colorState));
            tv_rmb.setTextColor(Color.parseColor(colorState));
            tv_rmb.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                Log.v("RechargeActivity", payResult + "");

                // resultStatus 为9000时查询订单结果
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The merchant order number is taken from the alipay_trade_app_pay_response
                    // object inside the result JSON and sent to the server query.
                    String outTradeNo = "";
                    if(payResult.getResult()!=null) {
                        JSONObject json = JSON.parseObject(payResult.getResult());
                        Map<String, Object> map = JSON.toMap(json.get("alipay_trade_app_pay_response"));
                        outTradeNo = (String) map.get("out_trade_no");
                    }
                    RechargeActivity.this.showProgressDialog(R.string.loading);
                    ApiUrls.queryAlipayOrder(outTradeNo, 0,  new OnHttpResponseListener() {
                        @Override
                        public void onHttpResponse(int code, String s, Exception e) {
                            RechargeActivity.this.dismissProgressDialog();
                            final JSONObject json = JSON.parseObject(s);
                            TipsDialog tipsDialog = new TipsDialog(RechargeActivity.this);
                            tipsDialog.setTitle("");
                            if(json!=null) {
                                // A confirmed payment closes the screen after the dialog is
                                // confirmed, and otherwise the server's msg is shown; if the reply
                                // does not parse, no dialog appears.
                                if (json.get("status") != null && ((Integer) json.get("status")).equals(Constants.successCode) && json.get("success")!=null&&(Boolean)json.get("success") ) {
                                    tipsDialog.setContentText("");
                                    tipsDialog.setListener(new TipsDialog.TipsListener() {
                                        @Override
                                        public void onConfirm() {
                                            tipsDialog.dismiss();
                                            finish();
                                        }
                                    });
                                }else {
                                    if(json.get("msg") != null) {
                                        tipsDialog.setContentText((String) json.get("msg"));
                                    }
                                    tipsDialog.setListener(new TipsDialog.TipsListener() {
                                        @Override
                                        public void onConfirm() {
                                            tipsDialog.dismiss();
                                        }
                                    });
                                }
                                tipsDialog.show();
                            }
                        }
                    });
                } else {
                    // Any other status takes the same help path as a failed WeChat payment,
                    // through request code 0.
                    new AlertDialog(context, "", "未完成支付，遇到什么问题了吗？", true, "", 0, RechargeActivity.this).show();
                }
            }
        }
    };



    /**
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread, and the result is
     * handed to mPayHandler instead of touching views here.
     */
    public final void startAlipayPay(String payInfo) {
        final String orderInfo = payInfo; // 订单信息
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String,String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // SDK_PAY_FLAG marks the message so handleMessage processes only Alipay results.
                mPayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    /*
    * 对话框
    * */
    public void showBuyHintDialog() {
        // The price texts are set only when the dialog is dismissed, matching the branch in
        // onCreate taken when the flag is already true.
        Dialog buyDialog = new BuyHintDialog(this);
        buyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tvYouhui.setText("");
                tvYouhui.setTextColor(Color.parseColor(""));
                priceTv.setText("169");
            }
        });
        buyDialog.show();
    }
}
