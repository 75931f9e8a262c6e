/*
 * Holds one character's font, stroke and median data as strings, all set together in the
 * constructor. toString prints the three fields under the label FontStrokeDataBean.
 */
package app.model;

public class FontStrokeData {
  public String font;// 字
  public String strokes;// 笔画
  public String medians;// 中点

  public FontStrokeData(String font, String strokes, String medians) {
    this.font = font;
    this.strokes = strokes;
    this.medians = medians;
  }

  public String getMedians() {
    return medians;
  }

  public String getStrokes() {
    return strokes;
  }

  @Override
  public String toString() {
    return "FontStrokeDataBean{" +
        "font='" + font + '\'' +
        ", strokes='" + strokes + '\'' +
        ", medians='" + medians + '\'' +
        '}';
  }
}
