/*
 * A StringBase subtype that adds only a no-argument constructor and a string constructor.
 */
package unnamed;

public class TextRecord extends StringBase {
  public TextRecord() { }
  public TextRecord(String s) { super(s); }
}
