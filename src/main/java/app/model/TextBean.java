/*
 * Holds one text string, set at construction and read by getText.
 */
package app.model;

public class TextBean {

    public String text;
    public TextBean(String text) {
        this.text = text;
    }

    public String getText(){
        return this.text;
    }
}
