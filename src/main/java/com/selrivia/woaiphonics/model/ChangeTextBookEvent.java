/*
 * Carries one flag, showChoosePage; its false initializer is always replaced by the constructor
 * argument, and a setter can change it afterwards.
 */
package com.selrivia.woaiphonics.model;

public class ChangeTextBookEvent {

    private boolean showChoosePage = false;

    public ChangeTextBookEvent(boolean showChoosePage) {
        this.showChoosePage = showChoosePage;
    }

    public boolean isShowChoosePage() {
        return showChoosePage;
    }

    public void setShowChoosePage(boolean showChoosePage) {
        this.showChoosePage = showChoosePage;
    }
}
