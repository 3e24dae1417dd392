package app.io.data;

/**
 * The data version a data file was saved with: its number (ADVN), which the upgraders compare,
 * and its text. A JavaBean, written into the data file.
 */
public class AppDataVersion {

  private int advn;
  private String text;

  public AppDataVersion() {
  }

  public AppDataVersion(int advn, String text) {
    this.advn = advn;
    this.text = text;
  }

  public int getADVN() {
    return advn;
  }

  public void setADVN(int advn) {
    this.advn = advn;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String toString() {
    return text;
  }
}
