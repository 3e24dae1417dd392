package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The title line of the statement and transaction cards, like HeaderBar but with the label above
 * the toolbar, whose buttons are laid out three to a row, so that the card shows all of them and
 * the title.
 */
public class HeaderPanel extends HeaderBar {
    public HeaderPanel(JLabel label, JToolBar toolBar) {
        super(label, null);
        toolBar.setFloatable(false);
        toolBar.setLayout(new GridLayout(0, 3));
        add(toolBar, BorderLayout.SOUTH);
    }
}
