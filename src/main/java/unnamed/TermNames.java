package unnamed;

/**
 * Names of payment frequencies by the number of payments per year (12 Monthly, 26 Fortnightly,
 * 52 Weekly ...).
 */
public class TermNames {
    private static final int[] PER_YEAR = {12, 26, 52, 4, 2, 1};
    private static final String[] NAMES = {"Monthly", "Fortnightly", "Weekly", "Quarterly",
        "Half-yearly", "Yearly"};

    /** the payments-per-year values that have a name, in the order a frequency combo lists them. */
    public static int[] getFrequencies() {
        return PER_YEAR.clone();
    }

    /** the name of the frequency, or null when there is none for that number. */
    public static String nameFor(int paymentsPerYear) {
        for (int i = 0; i < PER_YEAR.length; i++) {
            if (PER_YEAR[i] == paymentsPerYear) {
                return NAMES[i];
            }
        }
        return null;
    }
}
