package unnamed;

/**
 * Rule telling whether a feature is shown and whether it may be used.
 */
public abstract class FeatureRule {
    public abstract boolean isShown();

    public abstract boolean isAllowed();
}
