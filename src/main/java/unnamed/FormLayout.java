package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header form of a loan panel. The first row holds the name component; then addRow puts a
 * component over the whole width of the current row (with top and bottom gaps in pixels),
 * addField puts label and field pairs side by side along the current row, and nextRow starts a
 * new row.
 */
public class FormLayout extends JPanel {
    private int row = 0;
    private int column = 0;

    public FormLayout(JComponent nameComponent) {
        super(new GridBagLayout());
        addRow(nameComponent, 4, 4);
        nextRow();
    }

    public void addRow(JComponent component, int top, int bottom) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        c.insets = new Insets(top, 5, bottom, 5);
        add(component, c);
    }

    public void addField(JLabel label, Component field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = column++;
        c.anchor = GridBagConstraints.EAST;
        c.insets = new Insets(3, 5, 3, 2);
        add(label, c);
        c.gridx = column++;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 2, 3, 8);
        add(field, c);
    }

    public void nextRow() {
        row++;
        column = 0;
    }
}
