/*
 * Two-level bean for the literacy card menu: each top entry has a title, a folder and its child
 * entries, and each child has its own id, title and folder plus the parentId of its group. Values
 * are stored as given.
 */
package com.selrivia.woaiphonics.model;

import java.util.List;

/**
 * 识字卡目录，literacycard/menus 返回 [{title, folder, list:[{id, title, parentId, folder}]}]
 */
public class LiteracyCardMenusEntity {

    private String title;
    private String folder;
    /**
     * Null when the answer omits list.
     */
    private List<LiteracyCardMenusContentEntity> list;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
    public List<LiteracyCardMenusContentEntity> getList() { return list; }
    public void setList(List<LiteracyCardMenusContentEntity> list) { this.list = list; }

    public static class LiteracyCardMenusContentEntity {
        private int id;
        private String title;
        /**
         * An absent parentId reads 0, which matches no 1-based group.
         */
        private int parentId; // 所属目录，从 1 起
        private String folder;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public int getParentId() { return parentId; }
        public void setParentId(int parentId) { this.parentId = parentId; }
        public String getFolder() { return folder; }
        public void setFolder(String folder) { this.folder = folder; }
    }
}
