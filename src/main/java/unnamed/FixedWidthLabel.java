package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * A label whose preferred width stays fixed whatever its text, so a column of a form does not
 * move when the text changes.
 */
public class FixedWidthLabel extends JLabel {
    private int width;

    public FixedWidthLabel(int width) {
        this.width = width;
    }

    public Dimension getPreferredSize() {
        return new Dimension(width, super.getPreferredSize().height);
    }
}
