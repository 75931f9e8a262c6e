/*
 * One video course entry with its number, display name and the name of its video file, all Strings
 * set and read unchanged.
 */
package com.selrivia.woaiphonics.model;

/**
 * 视频课程条目，course/list 返回 [{no, name, fileName}]
 */
public class VideoCourseItemBean {

    private String no;
    private String name;
    private String fileName;

    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
