package unnamed;

/**
 * The main frame as the loan functions see it (stored as PROP_FRM_AF).
 */
public interface UIProperty {
  /** True while the main window content is not built. */
  public boolean isFormMissing();
}
