package unnamed;

/**
 * Decides whether an object (an expense, a row) passes, optionally against a text.
 */
public interface Filter {
    boolean accepts(Object item);

    boolean acceptsWithText(Object item, String text);
}
