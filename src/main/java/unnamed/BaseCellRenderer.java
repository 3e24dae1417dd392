package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer the table panels extend: numbers are right aligned, text left aligned;
 * subclasses change font, colour and border after calling super.
 */
public class BaseCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setForeground(null); // a colour a subclass set for one cell does not carry over to the next
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setHorizontalAlignment(value instanceof Number ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }

    /** The border with the cell's inner padding inside it. */
    public Border wrapBorder(Border border) {
        return BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }
}
