package unnamed;

import java.awt.Component;

/**
 * A page shown by TotalsPanel: a header, a content component, and optionally a totals line.
 */
public interface FormPage {
    Component getHeader();

    Component getContent();

    boolean hasTotals();

    /** The text for a label key, such as "totals". */
    String getLabel(String key);
}
