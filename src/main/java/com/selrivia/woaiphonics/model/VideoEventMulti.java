/*
 * Holds the same three values as VideoEvent: a required file name, a position that is 0 until set,
 * and a course list that starts empty. All three can be replaced through setters.
 */
package com.selrivia.woaiphonics.model;

import java.util.ArrayList;
import java.util.List;

public class VideoEventMulti {

    private List<VideoCourseItemBean> mVideoCourseList = new ArrayList<>();
    private String fileName;
    private int position;


    public VideoEventMulti(String fileName) {
        this.fileName = fileName;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<VideoCourseItemBean> getmVideoCourseList() {
        return mVideoCourseList;
    }

    /**
     * The caller's list is kept by reference, not copied, and a null argument replaces the initial
     * empty list with null.
     */
    public void setmVideoCourseList(List<VideoCourseItemBean> mVideoCourseList) {
        this.mVideoCourseList = mVideoCourseList;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
