package unnamed;

/**
 * Rule under which every function stays available.
 */
public final class AlwaysEnabledPolicy
    extends FeatureRule {

  /**
   * Always returns true.
   * @return true
   */
  public boolean isShown() {
    return true;
  }

  /**
   * Always returns true.
   * @return true
   */
  public boolean isAllowed() {
    return true;
  }

}
