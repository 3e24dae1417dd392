package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Title line of a main-window panel: the header label on the left, the panel's toolbar on the
 * right.
 */
public class HeaderBar extends JPanel {

    public HeaderBar(JLabel label, JToolBar toolBar) {
        super(new BorderLayout(10, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 2));
        add(label, BorderLayout.CENTER);
        if (toolBar != null) {
            toolBar.setFloatable(false);
            add(toolBar, BorderLayout.EAST);
        }
    }
}
