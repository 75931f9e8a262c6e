/*
 * Starts a payment from an activity. pay rejects a null parameter object with a toast. startPay
 * copies each of the seven fields into a new WxPayHelper.PayParams and hands it, with the activity
 * and callback, to a new WxPayHelper that performs the request.
 */
package app.pay;

import android.app.Activity;

import com.selrivia.woaiphonics.util.ToastUtils;

import app.pay.WxPayHelper.PayParams;

public class ThirdPartyPayHelper {
    public Activity activity;

    public ResultCallback callback;

    public ThirdPartyPayHelper(Activity act, ResultCallback callback) {
        this.activity = act;
        this.callback = callback;
    }

    public void pay(PayParams bean) {
        if (null == bean) {
            ToastUtils.showShort("支付参数为空");
            return;
        }
        ThirdPartyPayHelper.this.startPay(bean);
    }

    public final void startPay(PayParams bean) {
        // getPackageValue applies its empty-value fallback here already, so the copy stores the
        // fallback value rather than the empty one.
        String appId = bean.getAppId();
        String partnerId = bean.getPartnerId();
        String prepayId = bean.getPrepayId();
        String nonceStr = bean.getNonceStr();
        String timeStamp = bean.getTimeStamp();
        String packageValue = bean.getPackageValue();
        String sign = bean.getSign();

        WxPayHelper.PayParams payParams = new WxPayHelper.PayParams();
        payParams.setAppId(appId);
        payParams.setPartnerId(partnerId);
        payParams.setPrepayId(prepayId);
        payParams.setNonceStr(nonceStr);
        payParams.setTimeStamp(timeStamp);
        payParams.setPackageValue(packageValue);
        payParams.setSign(sign);
        WxPayHelper wxPayHelper = new WxPayHelper(activity, payParams, callback);
        wxPayHelper.pay();
    }
}
