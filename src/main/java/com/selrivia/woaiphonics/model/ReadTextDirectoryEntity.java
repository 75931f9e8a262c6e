/*
 * Plain data holders for a textbook's directory. MenuEntity is a titled group of SectionEntity
 * rows, and each row points at the page where its lesson starts. PageEntity describes one textbook
 * page: its grade, term, title, and the names of its picture and audio files. The two outer
 * classes hold no fields; they only group the nested ones. The only link between a section and a
 * page is the int page number both carry.
 */
package com.selrivia.woaiphonics.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课文目录，textbooks/info 返回 {pages:[PageEntity], menus:[MenuEntity]}
 */
public class ReadTextDirectoryEntity {

    public static class DirectoryEntity {

        /** 目录 {title, list:[{page, title, no}]} */
        public static class MenuEntity {
            private String title;
            /**
             * The setter keeps the list it is given rather than a copy, so later changes to that
             * list show through getList; it stays null until set.
             */
            private List<SectionEntity> list;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public List<SectionEntity> getList() { return list; }
            public void setList(List<SectionEntity> list) { this.list = list; }

            /**
             * Serializable so a section can be written with Java serialization; all its fields are
             * int or String, which serialize as they are.
             */
            public static class SectionEntity implements Serializable {
                private int page; // 课文起始页
                private String title;
                /**
                 * The lesson number is kept as a String, not parsed to a number.
                 */
                private String no;

                public int getPage() { return page; }
                public void setPage(int page) { this.page = page; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getNo() { return no; }
                public void setNo(String no) { this.no = no; }
            }
        }

        /** 课本页 {page, grade, term, imageFileName, mp3FileName, title} */
        public static class PageEntity implements Serializable {
            private int page;
            private int grade;
            private int term;
            private String imageFileName;
            private String mp3FileName;
            private String title;

            public int getPage() { return page; }
            public void setPage(int page) { this.page = page; }
            public int getGrade() { return grade; }
            public void setGrade(int grade) { this.grade = grade; }
            public int getTerm() { return term; }
            public void setTerm(int term) { this.term = term; }
            public String getImageFileName() { return imageFileName; }
            public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }
            public String getMp3FileName() { return mp3FileName; }
            public void setMp3FileName(String mp3FileName) { this.mp3FileName = mp3FileName; }
            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
        }
    }
}
