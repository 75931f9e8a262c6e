/*
 * Bean for the literacy table answer: each section title with its list of characters, where each
 * character extends SvgContentEntity for the shared fields and adds an id, a multitone flag and a
 * local pinyin switch.
 */
package com.selrivia.woaiphonics.model;

import java.util.List;

/**
 * 识字表，textbooks/literacy 返回 [{title, list:[{id, hanzi, pinyin, pinyinTitle, tone, multitone}]}]
 */
public class LiteracyTableEntity {

    private String title;
    private List<LiteracyTableContentEntity> list;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<LiteracyTableContentEntity> getList() { return list; }
    public void setList(List<LiteracyTableContentEntity> list) { this.list = list; }

    public static class LiteracyTableContentEntity extends SvgContentEntity {
        private int id;
        private int multitone; // 1: 多音字
        /**
         * Not part of the answer, so it starts false on each parse and is set by the app.
         */
        private boolean showPinYin; // 本地状态：是否显示拼音

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getMultitone() { return multitone; }
        public void setMultitone(int multitone) { this.multitone = multitone; }
        public boolean isShowPinYin() { return showPinYin; }
        public void setShowPinYin(boolean showPinYin) { this.showPinYin = showPinYin; }
    }
}
