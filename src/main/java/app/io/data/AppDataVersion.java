package app.io.data;

import unnamed.StringBase;

/**
 * The data version a data file was saved with: its number (ADVN), which the upgraders compare,
 * and its text. A JavaBean, written into the data file.
 */
public class AppDataVersion extends StringBase {

  private int advn;

  public AppDataVersion() {
  }

  public AppDataVersion(int advn, String text) {
    super(text);
    this.advn = advn;
  }

  public int getADVN() {
    return advn;
  }

  public void setADVN(int advn) {
    this.advn = advn;
  }
}
