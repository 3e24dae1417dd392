package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Mouse listener installed on the main tables: a left double click runs the open action, the
 * popup trigger (right click) selects the row under the mouse and shows the popup menu. Either
 * part may be null.
 */
public class MouseHandler extends MouseAdapter {
    private ActionListener doubleClickAction;
    private JPopupMenu popup;

    public MouseHandler(ActionListener doubleClickAction, JPopupMenu popup) {
        this.doubleClickAction = doubleClickAction;
        this.popup = popup;
    }

    public void mouseClicked(MouseEvent e) {
        if (doubleClickAction != null && e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e)) {
            doubleClickAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "open"));
        }
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (popup == null || !e.isPopupTrigger()) return;
        if (e.getSource() instanceof JTable) {
            JTable table = (JTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());
            if (row >= 0 && !table.isRowSelected(row)) table.setRowSelectionInterval(row, row);
        }
        popup.show(e.getComponent(), e.getX(), e.getY());
    }
}
