/*
 * Contract for a flag exposing visibility, a display label and a boxed Boolean value.
 */
package unnamed;

public interface LabeledFlag {

  public boolean isVisible();
  public String getLabel();
  public Boolean getValue();
}
