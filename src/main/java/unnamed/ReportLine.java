package unnamed;

/**
 * The key of one report line (BalancePair.getKey()): a category, which says whether its line
 * counts in the report total.
 */
public interface ReportLine {
    public boolean getIncludeInTotal();
}
