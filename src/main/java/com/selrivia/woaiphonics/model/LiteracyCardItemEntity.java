/*
 * Plain bean for one card of the word/list answer, filled by JSON field name through its setters;
 * label, explain and the two file names are stored as given, and no path or URL is built here.
 */
package com.selrivia.woaiphonics.model;

/**
 * 识字卡，word/list 返回 [{audioFileName, imageFileName, label, explain}]
 */
public class LiteracyCardItemEntity {

    private String label;
    private String explain;
    private String imageFileName;
    private String audioFileName;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getExplain() { return explain; }
    public void setExplain(String explain) { this.explain = explain; }
    public String getImageFileName() { return imageFileName; }
    public void setImageFileName(String imageFileName) { this.imageFileName = imageFileName; }
    public String getAudioFileName() { return audioFileName; }
    public void setAudioFileName(String audioFileName) { this.audioFileName = audioFileName; }
}
