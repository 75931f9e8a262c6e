/*
 * Bean for one entry of the appmore/list answer: four strings stored as given, filled by field
 * name through the setters, with nothing derived or checked.
 */
package com.selrivia.woaiphonics.model;

/**
 * 更多应用，appmore/list 返回 [{icon, title, subTitle, androidPackage}]
 */
public class MoreItem {

    private String icon;
    private String title;
    private String subTitle;
    private String androidPackage;

    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getAndroidPackage() { return androidPackage; }
    public void setAndroidPackage(String androidPackage) { this.androidPackage = androidPackage; }
}
