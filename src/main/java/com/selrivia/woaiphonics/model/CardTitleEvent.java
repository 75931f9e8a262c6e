/*
 * Carries a folder and a title; both are set once by the constructor and have no setters.
 */
package com.selrivia.woaiphonics.model;

public class CardTitleEvent {

    private String folder;
    private String title;

    public CardTitleEvent(String folder, String title) {
        this.folder = folder;
        this.title = title;
    }

    public String getFolder() {
        return folder;
    }

    public String getTitle() {
        return title;
    }
}
