package com.selrivia.woaiphonics.pay;

import android.app.Activity;

import com.selrivia.woaiphonics.model.ThirdPartyPayBean;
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

    public void pay(ThirdPartyPayBean payBody){

        if(payBody==null){
            ToastUtils.showShort("支付参数为空");
            return;
        }

        weChatPayNative(payBody);
    }

    // 微信支付
    private void weChatPayNative(ThirdPartyPayBean payBody) {
            String appIdDecode = payBody.getAppId();
            String partnerIdDecode = payBody.getPartnerId();
            String prepayIdDecode = payBody.getPrepayId();
            String nonceDecode = payBody.getNonceStr();
            String timeStampDecode = payBody.getTimeStamp();
            String packageDecode = payBody.getPackages();
            String signDecode = payBody.getSign();
        WXPayHelper.WXPayParams payParams = new WXPayHelper.WXPayParams();
        payParams.setAppId(appIdDecode);
        payParams.setPartnerId(partnerIdDecode);
        payParams.setPrepayId(prepayIdDecode);
        payParams.setNonceStr(nonceDecode);
        payParams.setTimeStamp(timeStampDecode);
        payParams.setPackageValue(packageDecode);
        payParams.setSign(signDecode);
        WXPayHelper wxPayHelper = new WXPayHelper(mActivity, payParams, mPayCallBack);
        wxPayHelper.startPay();
    }

}
