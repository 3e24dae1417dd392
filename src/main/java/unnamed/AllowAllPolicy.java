/*
 * An access rule that reports itself enabled and available in every case.
 */
package unnamed;

public class AllowAllPolicy
    extends AccessRule {

  public boolean isEnabled() {
    return true;
  }

  public boolean isAvailable() {
    return true;
  }

}
