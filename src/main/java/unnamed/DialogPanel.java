package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * Form of a dialog: one row per field, the label in the first column and the component in the
 * rest; full-width rows for notes and group titles. The fill of a field row is a
 * GridBagConstraints fill value: NONE (0) keeps the component at its preferred width, the
 * default HORIZONTAL stretches it over the row.
 */
public class DialogPanel extends JPanel {
    private int columns = 2;
    private int row = 0;

    public DialogPanel() {
        super(new GridBagLayout());
    }

    /** Number of grid columns a full row spans (the label takes one, the component the rest). */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void addRow(JLabel label, JComponent component, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.gridx = 0;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(3, 5, 3, 5);
        add(label, c);
        c.gridx = 1;
        c.gridwidth = columns - 1;
        c.weightx = 1.0;
        c.fill = fill;
        add(component, c);
        row++;
    }

    public void addRow(JLabel label, JComponent component) {
        addRow(label, component, GridBagConstraints.HORIZONTAL);
    }

    public void addRow(String labelText, JComponent component) {
        addRow(new JLabel(labelText), component, GridBagConstraints.NONE);
    }

    public void addField(String labelText, JComponent component) {
        addRow(labelText, component);
    }

    /** A component over the whole width, such as a note. */
    public void addComponent(JComponent component) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row++;
        c.gridx = 0;
        c.gridwidth = columns;
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(3, 5, 3, 5);
        add(component, c);
    }

    /** A bold group title with a rule after it; gapAbove separates it from the rows before. */
    public void addGroup(String title, boolean enabled, boolean gapAbove) {
        JLabel label = new JLabel(title);
        label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
        label.setEnabled(enabled);
        JPanel line = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(0, 0, 0, 5);
        line.add(label, c);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        line.add(new JSeparator(), c);
        line.setBorder(BorderFactory.createEmptyBorder(gapAbove ? 8 : 0, 0, 0, 0));
        addComponent(line);
    }
}
