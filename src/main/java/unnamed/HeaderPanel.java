package unnamed;

import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The statement panel's title line; the same thing as HeaderBar.
 */
public class HeaderPanel extends HeaderBar {
    public HeaderPanel(JLabel label, JToolBar toolBar) {
        super(label, toolBar);
    }
}
