/*
 * A titled course with an index and a list of items that starts empty. getItems returns the live
 * list, so changes made through it change this course.
 */
package app.model;

import com.selrivia.woaiphonics.model.VideoCourseItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoCourse {
    public String title;
    public int index;

    public VideoCourse(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public List<VideoCourseItemBean> getItems() {
        return items;
    }

    public List<VideoCourseItemBean> items = new ArrayList<>();

}
