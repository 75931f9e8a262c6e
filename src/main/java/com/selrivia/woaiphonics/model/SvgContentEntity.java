/*
 * Holds one character for a tracing page: the character itself, its pinyin, a pinyin heading and
 * an int tone, filled through setters and read back unchanged.
 */
package com.selrivia.woaiphonics.model;

/**
 * 描红页的一个汉字（取自识字表或写字表）
 */
public class SvgContentEntity {

    private String hanzi;
    private String pinyin;
    private String pinyinTitle;
    /**
     * An int, so a tone that was never set reads as 0.
     */
    private int tone;

    public String getHanzi() { return hanzi; }
    public void setHanzi(String hanzi) { this.hanzi = hanzi; }
    public String getPinyin() { return pinyin; }
    public void setPinyin(String pinyin) { this.pinyin = pinyin; }
    public String getPinyinTitle() { return pinyinTitle; }
    public void setPinyinTitle(String pinyinTitle) { this.pinyinTitle = pinyinTitle; }
    public int getTone() { return tone; }
    public void setTone(int tone) { this.tone = tone; }
}
