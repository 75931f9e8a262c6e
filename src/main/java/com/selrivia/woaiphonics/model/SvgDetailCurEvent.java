/*
 * Carries one int, curItem; its zero initializer is always replaced by the constructor argument.
 */
package com.selrivia.woaiphonics.model;

public class SvgDetailCurEvent {

    private int curItem = 0;

    public SvgDetailCurEvent(int curItem) {
        this.curItem = curItem;
    }

    public int getCurItem() {
        return curItem;
    }

    public void setCurItem(int curItem) {
        this.curItem = curItem;
    }
}
