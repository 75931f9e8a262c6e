// Stand-in for the WeChat open SDK's IWXAPI (sign-in and pay through the WeChat app).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);
    boolean isWXAppInstalled();
    boolean isWXAppSupportAPI();
    boolean sendReq(BaseReq req);
}
