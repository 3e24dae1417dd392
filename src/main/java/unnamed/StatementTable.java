/*
 * Builds a statement grid from the account source's period list and keeps a one-row footer in step
 * with it. The base constructor runs first, so tableModel exists before the footer model reads its
 * column count. Both grids share one column model, so widths, order and user moves line up. The
 * refresh methods always reload, reselect, and then repaint both grids through refreshModel, so
 * the footer totals follow every change to the rows.
 */
package unnamed;

import bank.account.Account;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the statements of the current account (dates, year, balances shown with the account's
 * display sign, number of transactions), with a one-row summary table below it.
 */
public class StatementTable extends BaseTablePanel {

    private static final String BUNDLE = "bank.15";
    private JTable summaryTable;
    private AbstractTableModel summaryModel;

    public StatementTable(AppContext context, Object source, Object owner) {
        super(context, source, owner);
        // Computed on each call from the current rows, so the footer needs only a repaint, never a
        // rebuild.
        summaryModel = new AbstractTableModel() {
            public int getRowCount() {
                return 1;
            }

            public int getColumnCount() {
                // Matches the main grid's six columns so each footer cell sits under its column.
                return tableModel.getColumnCount();
            }

            /** Count of statements, first opening and last closing balance, all transactions. */
            public Object getValueAt(int row, int column) {
                Vector rows = tableModel.rows;
                int events = 0;
                // Recounted on every cell request. For example, three statements with 4, 0 and 7
                // transactions show 11.
                for (int i = 0; i < rows.size(); i++)
                    events += ((AccountPeriod) rows.get(i)).getNumOfEvents();
                switch (column) {
                case 0:
                    return AppContext.getString(BUNDLE, "summary.total");
                case 1:
                    return AppContext.format(BUNDLE, "summary.count", new Object[] {String.valueOf(rows.size()),
                            PluralFormatter.format("statement", "statements", rows.size())});
                // Column 2 (year) falls to the default and stays blank. With no rows both balances
                // are blank, because first() and last() would throw on an empty Vector.
                case 3:
                    return rows.isEmpty() ? "" : balance(first().getOpeningBalance());
                case 4:
                    return rows.isEmpty() ? "" : balance(last().getClosingBalance());
                case 5:
                    return String.valueOf(events);
                default:
                    return "";
                }
            }
        };
        // Passing the main grid's column model means resizing or moving a column in one grid moves
        // it in both.
        summaryTable = new JTable(summaryModel, getTable().getColumnModel());
        summaryTable.setRowSelectionAllowed(false);
        add(summaryTable, BorderLayout.SOUTH);
    }

    public RowTableModel createTableModel(Object source, JTable table) {
        return new RowTableModel(source, table) {
            {
                // The prefix keeps the stored column keys of this bundle apart from other tables'
                // keys. Widths are 90, 90, 50, 110, 110 and 90, with dates and year centred and
                // amounts right-aligned.
                String p = ColumnInfo.keyPrefix(context, BUNDLE);
                setColumns(new Vector(Arrays.asList(new ColumnInfo[] {
                    new ColumnInfo(p + "col.start", AppContext.getString(BUNDLE, "col.start"), 90, SwingConstants.CENTER, true),
                    new ColumnInfo(p + "col.end", AppContext.getString(BUNDLE, "col.end"), 90, SwingConstants.CENTER, true),
                    new ColumnInfo(p + "col.year", AppContext.getString(BUNDLE, "col.year"), 50, SwingConstants.CENTER, true),
                    new ColumnInfo(p + "col.opening", AppContext.getString(BUNDLE, "col.opening"), 110, SwingConstants.RIGHT, true),
                    new ColumnInfo(p + "col.closing", AppContext.getString(BUNDLE, "col.closing"), 110, SwingConstants.RIGHT, true),
                    new ColumnInfo(p + "col.transactions", AppContext.getString(BUNDLE, "col.transactions"), 90, SwingConstants.RIGHT, true)
                })));
            }

            /** The statements of the account source, in its order. */
            public void reload() {
                // A null source yields an empty row list rather than an exception.
                setRows(source == null ? new Vector() : new Vector(((AccountSummary) source).getPeriodList()));
            }

            public Object getValueAt(int row, int column) {
                // Out-of-range rows give an empty string instead of failing on elementAt.
                if (row < 0 || row >= getRowCount())
                    return "";
                AccountPeriod s = (AccountPeriod) rows.elementAt(row);
                switch (column) {
                case 0:
                    return AppContext.formatDate(s.getStartDateMs());
                case 1:
                    return AppContext.formatDate(s.getEndDateMs());
                case 2:
                    return String.valueOf(s.getYear());
                case 3:
                    return balance(s.getOpeningBalance());
                case 4:
                    return balance(s.getClosingBalance());
                case 5:
                    return String.valueOf(s.getNumOfEvents());
                default:
                    return "";
                }
            }
        };
    }

    /** A balance of the account formatted with the account's display sign. */
    private String balance(double value) {
        // The sign is looked up again for each value; with a sign of -1, a balance of 250 is shown
        // as -250.
        double sign = AccountUtils.getDisplaySign(context, (Account) tableModel.getSource());
        return AppContext.formatMoney(sign * value);
    }

    private AccountPeriod first() {
        return (AccountPeriod) tableModel.rows.firstElement();
    }

    private AccountPeriod last() {
        return (AccountPeriod) tableModel.rows.lastElement();
    }

    /** Shows the statements of the account and selects the latest one. */
    public void setAccount(AccountSummary account) {
        setData(account);
        // Row count minus one targets the last, latest statement; refreshAt clamps it, so an empty
        // table asks for row 0.
        refreshAt(getRowCount() - 1);
    }

    public AccountPeriod getStatement(int row) {
        return (AccountPeriod) getRowObject(row);
    }

    public JTable getSummaryTable() {
        return summaryTable;
    }

    /** Reloads the rows and selects the statement. */
    public void refresh(AccountPeriod statement) {
        reload();
        selectRow(statement);
        refreshModel();
    }

    /** Reloads the rows and selects the row at the index, or the last row when fewer remain. */
    public void refreshAt(int row) {
        reload();
        // Clamps the index into the valid rows: with 5 rows, 7 becomes 4 and -1 becomes 0.
        selectRow(getRowObject(Math.max(0, Math.min(row, getRowCount() - 1))));
        refreshModel();
    }

    /** Redraws every row and the summary with the current values (keeps the selection). */
    public void refreshModel() {
        // fireTableRowsUpdated needs a valid range, so it is skipped when there are no rows.
        if (getRowCount() > 0)
            tableModel.fireTableRowsUpdated(0, getRowCount() - 1);
        // summaryModel stays null until the constructor assigns it after the base constructor has
        // finished.
        if (summaryModel != null)
            summaryModel.fireTableDataChanged();
    }

    public void updateRow(Object statement) {
        // The footer repaint follows so totals include the changed statement.
        super.updateRow(statement);
        refreshModel();
    }

    public String toString() {
        return "StatementTable";
    }
}
