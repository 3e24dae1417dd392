package unnamed;

import java.util.Date;

/**
 * Supplies the date a date picker starts from for a given field; null means no picker. The
 * dialogs implement it as getDateFor, getDefaultDate or getStartDate: each name forwards to the
 * next, so whichever one an implementation overrides answers all three.
 */
public interface DateProvider {
    default Date getDateFor(Object field) {
        return getDefaultDate(field);
    }

    default Date getDefaultDate(Object field) {
        return getStartDate(field);
    }

    default Date getStartDate(Object field) {
        return getDateFor(field);
    }
}
