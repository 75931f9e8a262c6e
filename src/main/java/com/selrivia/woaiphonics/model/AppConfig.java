/*
 * Maps the appswitch answer; isETYYtankuang is true only for the value 1, so 0 or a missing field
 * gives false.
 */
package com.selrivia.woaiphonics.model;

/**
 * 应用开关配置，appswitch/all 返回 {"ETYYtankuang":0|1}
 */
public class AppConfig {

    private int ETYYtankuang; // 1: 主页显示系统维护弹窗

    public boolean isETYYtankuang() { return ETYYtankuang == 1; }
    public void setETYYtankuang(int ETYYtankuang) { this.ETYYtankuang = ETYYtankuang; }
}
