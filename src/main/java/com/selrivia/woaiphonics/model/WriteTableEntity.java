/*
 * A titled group of writing-table characters. Each entry is an SvgContentEntity that adds an id
 * and a flag saying whether its pinyin is shown.
 */
package com.selrivia.woaiphonics.model;

import java.util.List;

/**
 * 写字表，textbooks/write 返回 [{title, list:[{id, hanzi, pinyin, pinyinTitle, tone}]}]
 */
public class WriteTableEntity {

    private String title;
    /**
     * Stores the given list itself, not a copy; null until set.
     */
    private List<WriteTableContentEntity> list;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<WriteTableContentEntity> getList() { return list; }
    public void setList(List<WriteTableContentEntity> list) { this.list = list; }

    /**
     * Inherits hanzi, pinyin, pinyinTitle and tone. It adds an id and showPinYin, which starts
     * false.
     */
    public static class WriteTableContentEntity extends SvgContentEntity {
        private int id;
        private boolean showPinYin; // 本地状态：是否显示拼音

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public boolean isShowPinYin() { return showPinYin; }
        public void setShowPinYin(boolean showPinYin) { this.showPinYin = showPinYin; }
    }
}
