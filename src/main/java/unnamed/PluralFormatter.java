package unnamed;

/**
 * Picks the singular or the plural word for a count.
 */
public final class PluralFormatter {

    /** singular when count is 1, else plural. */
    public static String format(String singular, String plural, int count) {
        return pluralizeInt(singular, plural, count, 1);
    }

    public static String pluralize(String singular, String plural, int count) {
        return pluralizeInt(singular, plural, count, 1);
    }

    /** singular when count equals one, else plural. */
    public static String pluralizeInt(String singular, String plural, int count, int one) {
        return count == one ? singular : plural;
    }

    public static String pluralize(String singular, String plural, double value, double one) {
        return value == one ? singular : plural;
    }
}
