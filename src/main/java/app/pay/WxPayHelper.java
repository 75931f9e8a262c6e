/*
 * Builds and sends a payment request through the opensdk IWXAPI. pay checks that the client app is
 * installed and supports the API, and otherwise shows a toast and stops. It then copies PayParams
 * into the PayReq and registers the app id before sending. The callback given to the constructor
 * goes into a static field, so each new helper replaces it and getCallback returns the one set
 * most recently.
 */
package app.pay;

import android.content.Context;

import com.selrivia.woaiphonics.util.ToastUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayHelper{

    public static ResultCallback callback;
    public PayParams params;
    public final IWXAPI api;
    public PayReq request;

    public static ResultCallback getCallback() {
        return callback;
    }

    public WxPayHelper(Context context, PayParams params, ResultCallback callback){
        WxPayHelper.callback = callback;
        // No app id is given at creation; registerApp is called with the params' app id just
        // before sending.
        api = WXAPIFactory.createWXAPI(context, null);
        request = new PayReq();
        this.params = params;
    }

    public final void registerAndSend(){
        // Java evaluates this concatenation left to right, so registerApp runs before sendReq.
        // Both boolean results are only logged.
        LogUtils.d("WXPayHelper","registerWxPay:" + api.registerApp(params.getAppId()) + " -- sendWxPayReq:" + api.sendReq(request));
    }

    public void pay(){
        if (!api.isWXAppInstalled()){
            ToastUtils.showShort("请安装微信客户端");
            return ;
        }else if (!api.isWXAppSupportAPI()){
            ToastUtils.showShort("不支持当前微信版本，请更新微信客户端");
            return ;
        }

        // The request is filled only after both checks pass, and packageValue may be the fallback
        // constant from getPackageValue.
        request.appId = params.getAppId();
        request.partnerId = params.getPartnerId();
        request.prepayId = params.getPrepayId();
        request.nonceStr = params.getNonceStr();
        request.timeStamp = params.getTimeStamp();
        request.packageValue = params.getPackageValue();
        request.sign = params.getSign();
        registerAndSend();
    }

    /**
     * Holds the seven request strings. Every getter except getPackageValue returns its field as
     * set, null included.
     */
    public static class PayParams {
        public String appId;
        public String packageValue;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getNonceStr() {

            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getPackageValue() {
            // Falls back to the constant "Sign=WXPay" when the stored value is empty.
            if (StringUtils.isEmpty((CharSequence) packageValue)) {
                return "Sign=WXPay";
            }
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }
    };
}
