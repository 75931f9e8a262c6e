/*
 * Starts a WeChat payment. pay rejects a null parameter object with a short toast. Otherwise it
 * copies the seven payment fields into a new WxPayHelper.PayParams and passes them to WxPayHelper
 * with the stored Activity and a callback that forwards to the IPayCallBack. The Activity and
 * callback are fixed at construction and reused by every pay call on the same helper.
 */
package com.selrivia.woaiphonics.pay;

import android.app.Activity;

import app.pay.WxPayHelper;
import com.selrivia.woaiphonics.util.ToastUtils;

/**
 * 说明： 此类为第三方支付帮助类
 */
public class ThirdPartyPayHelper {
    private static final String TAG = ThirdPartyPayHelper.class.getName();
    private Activity mActivity;
    private IPayCallBack mPayCallBack;

    // 构造方法
    public ThirdPartyPayHelper(Activity activity, IPayCallBack payCallBack){
        mActivity=activity;
        mPayCallBack=payCallBack;
    }

    public void pay(WxPayHelper.PayParams payBody){

        // A null body stops here, before any WxPayHelper is created, so the callback is not
        // invoked for this case.
        if(payBody==null){
            ToastUtils.showShort("支付参数为空");
            return;
        }

        weChatPayNative(payBody);
    }

    // 微信支付
    private void weChatPayNative(WxPayHelper.PayParams payBody) {
            String appIdDecode = payBody.getAppId();
            String partnerIdDecode = payBody.getPartnerId();
            String prepayIdDecode = payBody.getPrepayId();
            String nonceDecode = payBody.getNonceStr();
            String timeStampDecode = payBody.getTimeStamp();
            String packageDecode = payBody.getPackageValue();
            String signDecode = payBody.getSign();
        // A new PayParams object is filled field by field, so WxPayHelper receives its own object
        // instead of the caller's payBody.
        WxPayHelper.PayParams payParams = new WxPayHelper.PayParams();
        payParams.setAppId(appIdDecode);
        payParams.setPartnerId(partnerIdDecode);
        payParams.setPrepayId(prepayIdDecode);
        payParams.setNonceStr(nonceDecode);
        payParams.setTimeStamp(timeStampDecode);
        payParams.setPackageValue(packageDecode);
        payParams.setSign(signDecode);
        // The bound method reference reads mPayCallBack now; if it is null, a NullPointerException
        // is thrown on this line before pay is reached. The int result is passed through
        // unchanged.
        WxPayHelper wxPayHelper = new WxPayHelper(mActivity, payParams, mPayCallBack::payCallBack);
        wxPayHelper.pay();
    }

}
