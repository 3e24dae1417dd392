package unnamed;

/**
 * A loan panel's content that filters its rows by a tolerance; AbstractLoanAccountPanel hands it
 * the tolerance the user applied.
 */
public interface ToleranceAware {
    void setTolerance(double tolerance);
}
