package unnamed;

import javax.swing.SwingConstants;

import org.jfree.report.ElementAlignment;

/**
 * Maps Swing alignment constants (as held by PrintColumn and ColumnInfo) to JFreeReport ones.
 */
public final class AlignmentMapper {

    /** LEFT/LEADING to LEFT, RIGHT/TRAILING to RIGHT, anything else to CENTER. */
    public static ElementAlignment toHorizontal(int swingAlignment) {
        switch (swingAlignment) {
            case SwingConstants.LEFT:
            case SwingConstants.LEADING:
                return ElementAlignment.LEFT;
            case SwingConstants.RIGHT:
            case SwingConstants.TRAILING:
                return ElementAlignment.RIGHT;
            default:
                return ElementAlignment.CENTER;
        }
    }

    /** TOP to TOP, BOTTOM to BOTTOM, anything else to MIDDLE. */
    public static ElementAlignment toVertical(int swingAlignment) {
        switch (swingAlignment) {
            case SwingConstants.TOP:
                return ElementAlignment.TOP;
            case SwingConstants.BOTTOM:
                return ElementAlignment.BOTTOM;
            default:
                return ElementAlignment.MIDDLE;
        }
    }
}
