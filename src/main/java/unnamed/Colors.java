package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Style helpers: colours read from settings text, HTML prefixes for labels, value label styles,
 * font size steps and window bounds.
 */
public final class Colors {

    /** Colour of the styled value labels. */
    public static final Color VALUE_COLOR = new Color(0, 0, 128);

    /**
     * Reads "#rrggbb", "0xrrggbb", "r,g,b", a decimal RGB number or a java.awt.Color constant name
     * ("red", "BLUE"). Null, empty or unreadable text gives null.
     */
    public static Color parse(String text) {
        if (text == null || text.trim().length() == 0) return null;
        String s = text.trim();
        try {
            if (s.indexOf(',') >= 0) {
                String[] p = s.split(",");
                return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            return Color.decode(s);
        } catch (RuntimeException e) {
            try {
                return (Color) Color.class.getField(s.toLowerCase()).get(null);
            } catch (Exception e2) {
                return null;
            }
        }
    }

    public static Color parseColor(String text) {
        return parse(text);
    }

    /** Label text starting with this prefix is rendered as HTML (wrapping lines). */
    public static String htmlPrefix() {
        return "<html>";
    }

    public static String getPrefix() {
        return htmlPrefix();
    }

    /** HTML prefix for a bold header line. */
    public static String getHeaderPrefix() {
        return htmlPrefix() + "<b>";
    }

    /** Bold value text in the value colour. */
    public static void applyValueStyle(JLabel label) {
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        label.setForeground(VALUE_COLOR);
    }

    public static void applyAmountStyle(JLabel label) {
        applyValueStyle(label);
    }

    /** Plain font on a white background, as in a text field. */
    public static void styleComboBox(JComboBox combo) {
        combo.setBackground(Color.white);
        combo.setFont(combo.getFont().deriveFont(Font.PLAIN));
    }

    /** The font made larger (positive steps) or smaller (negative) by that many points. */
    public static Font adjustFontSize(Font font, int steps) {
        return font.deriveFont((float) (font.getSize() + steps));
    }

    /** The component's location with its preferred size. */
    public static Rectangle getPreferredBounds(Component c) {
        Dimension d = c.getPreferredSize();
        return new Rectangle(c.getX(), c.getY(), d.width, d.height);
    }

    /** The window's current size, centred on the screen. */
    public static Rectangle getCenteredBounds(Window w) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d = w.getSize();
        return new Rectangle((screen.width - d.width) / 2, (screen.height - d.height) / 2, d.width, d.height);
    }
}
