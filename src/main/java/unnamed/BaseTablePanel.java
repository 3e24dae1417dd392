package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel holding one JTable over a RowTableModel. The rows come from the model's source, the
 * columns from ColumnInfo; subclasses supply the model, the row comparator (a header click sorts),
 * cell renderers and editors (created on first use) and the mouse hook.
 */
public class BaseTablePanel extends JPanel implements TableView {

    public AppContext context;
    /** The same context, under the name some subclasses use. */
    public AppContext settings;
    /** Sum of the column widths. */
    public int preferredWidth;
    /** Layout version of the columns, set by subclasses whose columns changed. */
    public String mode;
    /** Component that chooses the item to select (a JComboBox in ComparisonTablePanel), or null. */
    public Object selector;
    public RowTableModel tableModel;
    public JTable jTable;
    private RowComparator comparator;
    private Map renderers = new HashMap();
    private Map editors = new HashMap();

    public BaseTablePanel(AppContext context, Object source, Object selector) {
        this.context = context;
        this.settings = context;
        this.selector = selector;
        loadProperties();
        jTable = new JTable() {
            public TableCellRenderer getCellRenderer(int row, int column) {
                Integer col = new Integer(convertColumnIndexToModel(column));
                if (!renderers.containsKey(col))
                    renderers.put(col, createCellRenderer(col.intValue()));
                TableCellRenderer r = (TableCellRenderer) renderers.get(col);
                return r == null ? super.getCellRenderer(row, column) : r;
            }

            public TableCellEditor getCellEditor(int row, int column) {
                Integer col = new Integer(convertColumnIndexToModel(column));
                if (!editors.containsKey(col))
                    editors.put(col, createCellEditor(col.intValue()));
                TableCellEditor e = (TableCellEditor) editors.get(col);
                return e == null ? super.getCellEditor(row, column) : e;
            }

            public boolean isCellEditable(int row, int column) {
                return isEditable() && super.isCellEditable(row, column);
            }
        };
        tableModel = createTableModel(source, jTable);
        tableModel.setSource(source);
        tableModel.reload();
        jTable.setModel(tableModel);
        layoutColumns();
        comparator = createComparator();
        jTable.setRowSelectionAllowed(allowsSelection());
        jTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setLayout(new BorderLayout());
        add(new JScrollPane(jTable), BorderLayout.CENTER);
        if (selector instanceof JComboBox)
            add((JComboBox) selector, BorderLayout.NORTH);
        attachListeners();
    }

    // ---- hooks ----

    /** Reads what the subclass needs from the context; runs before the model is made. */
    public void loadProperties() {
    }

    public RowTableModel createTableModel(Object source, JTable table) {
        return new RowTableModel(source, table);
    }

    /** The comparator that sorts rows on a header click, or null for no sorting. */
    public RowComparator createComparator() {
        return null;
    }

    /**
     * Renderer of a model column (null keeps the table's default): aligned by the column type; a
     * ColorCell value shows in its colour.
     */
    public TableCellRenderer createCellRenderer(int column) {
        DefaultTableCellRenderer r = new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                if (!isSelected)
                    setForeground(value instanceof ColorCell && ((ColorCell) value).getColor() != null
                            ? ((ColorCell) value).getColor() : table.getForeground());
                return this;
            }
        };
        r.setHorizontalAlignment(((ColumnInfo) tableModel.getColumns().get(column)).getType());
        return r;
    }

    public TableCellEditor createCellEditor(int column) {
        return null;
    }

    public boolean isSortable() {
        return true;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean allowsSelection() {
        return true;
    }

    public void onMousePressed(MouseEvent e) {
    }

    /** Mouse presses go to onMousePressed, header clicks sort by the clicked column. */
    public void attachListeners() {
        jTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                onMousePressed(e);
            }
        });
        jTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int col = jTable.getTableHeader().columnAtPoint(e.getPoint());
                if (col >= 0)
                    sortBy(jTable.convertColumnIndexToModel(col));
            }
        });
    }

    // ---- commands ----

    /** Sorts by a model column; a second click on the same column reverses the order. */
    public void sortBy(int column) {
        if (!isSortable() || comparator == null || !comparator.isSortable(column))
            return;
        comparator.setColumn(column);
        tableModel.setRows(tableModel.rows);
    }

    /** Gives the model a new source and reloads its rows. */
    public void setData(Object source) {
        tableModel.setSource(source);
        tableModel.reload();
    }

    public void setRowData(Object source) {
        setData(source);
    }

    public void setRowData(Vector rows) {
        setData(rows);
    }

    public void updateRowsInternal(Object rows) {
        setData(rows);
    }

    /** Reads the rows again from the source. */
    public void reload() {
        tableModel.reload();
    }

    public void refresh() {
        reload();
        repaint();
    }

    /** Redraws the row holding the object. */
    public void updateRow(Object row) {
        int i = tableModel.rows.indexOf(row);
        if (i >= 0)
            tableModel.fireTableRowsUpdated(i, i);
    }

    /** Shows the object's row, reloading first when it is not yet a row, and selects it. */
    public void refreshRow(Object row) {
        if (tableModel.rows.indexOf(row) < 0)
            reload();
        updateRow(row);
        selectRow(row);
    }

    public void removeRow(int row) {
        if (row >= 0 && row < tableModel.rows.size()) {
            tableModel.rows.removeElementAt(row);
            tableModel.fireTableRowsDeleted(row, row);
        }
    }

    /** Shows the item chosen in the selector: it becomes the model's source. */
    public void selectItem(Object item) {
        setData(item);
    }

    /** Selects the row holding the object and scrolls to it. */
    public void selectRow(Object row) {
        int i = tableModel.rows.indexOf(row);
        if (i >= 0) {
            jTable.setRowSelectionInterval(i, i);
            jTable.scrollRectToVisible(jTable.getCellRect(i, 0, true));
        }
    }

    /** Makes a combo box fit in a table cell. */
    public void prepareComboBox(JComboBox comboBox) {
        comboBox.setFont(jTable.getFont());
        comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
    }

    // ---- queries ----

    public JTable getTable() {
        return jTable;
    }

    public JTable table() {
        return getTable();
    }

    public RowTableModel getTableModel() {
        return tableModel;
    }

    public int getDisplayedRowCount() {
        return jTable.getRowCount();
    }

    public int rowCount() {
        return getDisplayedRowCount();
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getSelectedRow() {
        return jTable.getSelectedRow();
    }

    public int[] getSelectedRows() {
        return jTable.getSelectedRows();
    }

    public int getSelectionCount() {
        return jTable.getSelectedRowCount();
    }

    /** The object of a row, or null outside the rows. */
    public Object getRowObject(int row) {
        return row >= 0 && row < tableModel.rows.size() ? tableModel.rows.elementAt(row) : null;
    }

    public Object getRowCategory(int row) {
        return getRowObject(row);
    }

    public Object getItem(int row) {
        return getRowObject(row);
    }

    public int getItemCount() {
        return getRowCount();
    }

    public Object getSelectedItem() {
        return getRowObject(getSelectedRow());
    }

    /** Header titles, widths and resizing from the ColumnInfo of each column. */
    private void layoutColumns() {
        Vector columns = tableModel.getColumns();
        preferredWidth = 0;
        for (int i = 0; i < jTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tc = jTable.getColumnModel().getColumn(i);
            ColumnInfo info = (ColumnInfo) columns.get(tc.getModelIndex());
            tc.setHeaderValue(info.getTitle());
            tc.setPreferredWidth(info.getWidth());
            tc.setMaxWidth(info.getMaxWidth());
            tc.setResizable(info.isResizable());
            preferredWidth += info.getWidth();
        }
    }

    /**
     * Rows of a table: a Vector of row objects read from the source by reload(), shown in the
     * columns given by setColumns (a Vector of ColumnInfo). It is also the data of a printed
     * report, whose fields are named by getColumnName.
     */
    public class RowTableModel extends AbstractTableModel {
        public Object source;
        public Vector rows = new Vector();
        public Vector columns = new Vector();
        public JTable table;
        private Observer listener;

        public RowTableModel(Object source, JTable table) {
            this.table = table;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public Object getSource() {
            return source;
        }

        /** Rows from the source: a collection is copied, anything else gives no rows. */
        public void reload() {
            setRows(source instanceof Collection ? new Vector((Collection) source) : new Vector());
        }

        /** Takes the rows (sorted by the current sort column) and redraws the table. */
        public void setRows(Vector rows) {
            this.rows = rows == null ? new Vector() : rows;
            if (comparator != null && comparator.getColumn() >= 0)
                Collections.sort(this.rows, comparator);
            fireTableDataChanged();
        }

        public Vector getRows() {
            return rows;
        }

        public void setColumns(Vector columns) {
            this.columns = columns;
            fireTableStructureChanged();
            if (jTable != null && jTable.getModel() == this)
                layoutColumns();
        }

        public Vector getColumns() {
            return columns;
        }

        /** An observer that reloads the rows when told of a change. */
        public Observer getListener() {
            if (listener == null) {
                listener = new Observer() {
                    public void update(Observable o, Object arg) {
                        reload();
                    }
                };
            }
            return listener;
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return columns.size();
        }

        public String getColumnName(int column) {
            return ((ColumnInfo) columns.get(column)).getFieldName();
        }

        /** A String[] row gives its cells; any other row shows itself in the first column. */
        public Object getValueAt(int row, int column) {
            if (row < 0 || row >= rows.size())
                return "";
            Object o = rows.elementAt(row);
            if (o instanceof String[])
                return column < ((String[]) o).length ? ((String[]) o)[column] : "";
            return column == 0 ? o : "";
        }
    }

    /**
     * Orders rows by the current sort column. Subclasses compare two row objects for a column in
     * compare(Object, Object, int); the sortable columns are given to the constructor.
     */
    public class RowComparator implements Comparator {
        private int[] sortableColumns;
        private int column = -1;
        private boolean ascending = true;

        public RowComparator(int[] sortableColumns) {
            this.sortableColumns = sortableColumns;
        }

        public boolean isSortable(int col) {
            for (int i = 0; i < sortableColumns.length; i++)
                if (sortableColumns[i] == col)
                    return true;
            return false;
        }

        /** Sorts by the column; the same column again reverses the order. */
        public void setColumn(int col) {
            ascending = col != column || !ascending;
            column = col;
        }

        public int getColumn() {
            return column;
        }

        public int compare(Object row1, Object row2) {
            int r = compare(row1, row2, column);
            return ascending ? r : -r;
        }

        /** The column hook: compares two rows by one column. */
        public int compare(Object row1, Object row2, int column) {
            return compareValues(String.valueOf(row1), String.valueOf(row2));
        }

        /** Nulls first, then natural order of comparable values of one class, else their text. */
        public int compareValues(Object o1, Object o2) {
            if (o1 == null || o2 == null)
                return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
            if (o1 instanceof Comparable && o1.getClass() == o2.getClass())
                return ((Comparable) o1).compareTo(o2);
            return o1.toString().compareToIgnoreCase(o2.toString());
        }

        public int compareValues(long v1, long v2) {
            return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
        }

        public int compareValues(double v1, double v2) {
            return Double.compare(v1, v2);
        }
    }
}
