/*
 * Two-level bean for the poetry menu: sections with a title and a list of poems, each poem with
 * its id, title, writer and grade as sent.
 */
package com.selrivia.woaiphonics.model;

import java.util.List;

/**
 * 古诗目录，poetry/menus 返回 [{title, list:[{id, title, writter, grade}]}]
 */
public class PoetryMenusEntity {

    private String title;
    private List<PoetryMenusContentEntity> list;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<PoetryMenusContentEntity> getList() { return list; }
    public void setList(List<PoetryMenusContentEntity> list) { this.list = list; }

    public static class PoetryMenusContentEntity {
        private int id;
        private String title;
        /**
         * The field keeps the spelling writter, so the JSON key must use that spelling too.
         */
        private String writter;
        /**
         * Reads 0 when the answer omits it.
         */
        private int grade;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getWritter() { return writter; }
        public void setWritter(String writter) { this.writter = writter; }
        public int getGrade() { return grade; }
        public void setGrade(int grade) { this.grade = grade; }
    }
}
