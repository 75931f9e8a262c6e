/*
 * Bean for one pinyin practise item: the pinyin text and an int flag that reads 0 when the answer
 * omits it.
 */
package com.selrivia.woaiphonics.model;

/**
 * 拼音练习项，pinyinpractise/* 返回 [{pinyin, hasValue}]
 */
public class PinyinPractiseEntity {

    private String pinyin;
    private int hasValue; // 1: 有音频

    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public int getHasValue() { return hasValue; }
    public void setHasValue(int hasValue) { this.hasValue = hasValue; }
}
