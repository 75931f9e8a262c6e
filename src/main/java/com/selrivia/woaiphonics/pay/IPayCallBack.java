/*
 * Single-method callback; ThirdPartyPayHelper forwards each WeChat payment result to it as an int.
 */
package com.selrivia.woaiphonics.pay;

public interface IPayCallBack {
    void payCallBack(int sign);
}
