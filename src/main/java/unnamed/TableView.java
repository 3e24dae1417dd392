package unnamed;

import javax.swing.JTable;

/**
 * A view of rows in a table: what callers outside the table panels rely on.
 */
public interface TableView {
    JTable getTable();

    Object getSelectedItem();

    void reload();
}
