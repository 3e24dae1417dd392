package unnamed;

import javax.swing.JLabel;

/**
 * Styles a label that shows a value next to its caption (bold, value colour).
 */
public final class TextPrefix {
    public static void apply(JLabel label) {
        Colors.applyValueStyle(label);
    }
}
