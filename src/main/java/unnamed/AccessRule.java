package unnamed;

/**
 * Rule telling whether a function (a report, a panel) is enabled and available to the user.
 * hasAccess and isMultiAccountEnabled are read from those two answers.
 */
public abstract class AccessRule {
    public abstract boolean isEnabled();

    public abstract boolean isAvailable();

    /** The function may be shown to the user. */
    public boolean hasAccess() {
        return isAvailable();
    }

    /** The function may combine several accounts. */
    public boolean isMultiAccountEnabled() {
        return isEnabled();
    }
}
