package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

/**
 * Offset account settings of the loan program (stored in the context as PROP_OFSTACFCD): whether
 * offset accounts are available (setting offset.available), and the interest register's tabs and
 * rows: tab 0 the interest check of each statement (LoanInterestRow), tab 1 the daily ledger with
 * the offset figures (LedgerRow).
 */
public class OffsetSettings {
    private static final String BUNDLE = "lnn.9";

    public boolean isAvailable() {
        return "true".equalsIgnoreCase(AppContext.getSetting("offset.available"));
    }

    public boolean isAvailable(AppContext context) {
        return isAvailable();
    }

    /** the empty table of tab index; the register fills it with setData. */
    public JComponent createTabPanel(AppContext context, LoanAccount account, int index, TabbedRegisterPanel panel) {
        return new RowTable(context, index == 0);
    }

    /**
     * One LoanInterestRow per statement of table's account within the panel's start and end
     * dates (0 leaves that end open); the estimate counts the days up to the panel's effective
     * date (0: all), flagged beyond the panel's tolerance.
     */
    public Collection collectRows(AccountSummaryTable table, TabbedRegisterPanel panel) {
        List rows = new ArrayList();
        if (table == null) {
            return rows;
        }
        for (Iterator it = table.getInterestRows(panel.effectiveMillis, panel.tolerance).iterator(); it.hasNext();) {
            LoanInterestRow row = (LoanInterestRow) it.next();
            if ((panel.startMillis == 0 || row.getStartDate() >= panel.startMillis)
                    && (panel.endMillis == 0 || row.getEndDate() <= panel.endMillis)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A table of LoanInterestRow (interest check, flagged rows in red) or LedgerRow (ledger) rows. */
    public static class RowTable extends BaseTablePanel {
        private static final String[] CHECK_COLUMNS = {"col.start.date", "col.end.date", "col.int.paid", "col.est.int", "col.diff"};
        private static final String[] LEDGER_COLUMNS = {"col.date", "col.desc", "col.amount", "col.balance", "col.rate", "col.interest", "col.offset.saving"};
        // set by createTableModel while the base constructor runs, so it has no initializer
        private boolean check;

        /** the first source (the kind of table) gives no rows; setData gives the rows. */
        public RowTable(AppContext context, boolean interestCheck) {
            super(context, Boolean.valueOf(interestCheck), null);
        }

        public boolean isEditable() {
            return false;
        }

        public RowTableModel createTableModel(Object source, JTable table) {
            check = Boolean.TRUE.equals(source);
            final String[] keys = check ? CHECK_COLUMNS : LEDGER_COLUMNS;
            RowTableModel model = new RowTableModel(source, table) {
                public Object getValueAt(int row, int col) {
                    if (row < 0 || row >= getRowCount()) return "";
                    Object v = rawValue(rows.elementAt(row), col);
                    return v instanceof Long ? AppContext.formatDate(((Long) v).longValue())
                            : !(v instanceof Double) ? (v == null ? "" : v)
                            : !check && col == 4 ? AppContext.formatRate(((Double) v).doubleValue())
                            : AppContext.formatAmount(((Double) v).doubleValue());
                }
            };
            String prefix = ColumnInfo.keyPrefix(context, BUNDLE);
            Vector columns = new Vector();
            for (int i = 0; i < keys.length; i++) {
                int alignment = i == 0 || (check && i == 1) ? SwingConstants.CENTER : (!check && i == 1 ? SwingConstants.LEFT : SwingConstants.RIGHT);
                columns.add(new ColumnInfo(prefix + keys[i], AppContext.getString(BUNDLE, keys[i]), !check && i == 1 ? 200 : 100, alignment, true));
            }
            model.setColumns(columns);
            return model;
        }

        /** the value of column col of a row: Long dates, Double amounts, String description. */
        public Object rawValue(Object o, int col) {
            LedgerRow row = (LedgerRow) o;
            if (check) {
                LoanInterestRow interestRow = (LoanInterestRow) row;
                switch (col) {
                    case 0: return new Long(interestRow.getStartDate());
                    case 1: return new Long(interestRow.getEndDate());
                    case 2: return new Double(interestRow.getInterestPaid());
                    case 3: return new Double(interestRow.getEstimatedInterest());
                    default: return new Double(interestRow.getInterestDifference());
                }
            }
            switch (col) {
                case 0: return new Long(row.getDate());
                case 1: return row.getTransaction() == null ? "" : row.getTransaction().getDesc();
                case 2: return row.getTransaction() == null ? null : new Double(row.getTransaction().getAmount());
                case 3: return new Double(row.getBalance());
                case 4: return new Double(row.getRate());
                case 5: return new Double(row.getInterest());
                default: return new Double(row.getOffsetSaving());
            }
        }

        public RowComparator createComparator() {
            int[] all = new int[check ? CHECK_COLUMNS.length : LEDGER_COLUMNS.length];
            for (int i = 0; i < all.length; i++) {
                all[i] = i;
            }
            return new RowComparator(all) {
                public int compare(Object row1, Object row2, int column) {
                    return compareValues(rawValue(row1, column), rawValue(row2, column));
                }
            };
        }

        /** flagged interest check rows show in red. */
        public TableCellRenderer createCellRenderer(int column) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
                public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int row, int col) {
                    super.getTableCellRendererComponent(t, value, sel, focus, row, col);
                    Object o = tableModel.getRows().elementAt(t.convertRowIndexToModel(row));
                    if (!sel) {
                        setForeground(o instanceof LoanInterestRow && ((LoanInterestRow) o).isFlagged() ? Color.red : t.getForeground());
                    }
                    return this;
                }
            };
            renderer.setHorizontalAlignment(((ColumnInfo) tableModel.getColumns().get(column)).getType());
            return renderer;
        }
    }
}
