/*
 * Mutable grade, term and version ints for a textbook choice. DataManager stores all three and
 * keys the JSON entry by grade.
 */
package app.model;

/**
 * 课本类
 */
public class TextBookEntity {
  public int grade;
  public int term;
  public int version;

  public int getGrade() {
    return grade;
  }

  public void setGrade(int grade) {
    this.grade = grade;
  }

  public int getTerm() {
    return term;
  }

  public void setTerm(int term) {
    this.term = term;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }
}
