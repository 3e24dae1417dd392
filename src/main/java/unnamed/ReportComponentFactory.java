package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * The loan report component factory (PROP_ADVLNRPTFCD): makes the daily ledger table of the offset
 * totals panel, one LedgerRow a line (a day, and a line more for each further transaction of it).
 * Days whose offset saving stays within the tolerance are left out unless a transaction falls on them.
 */
public class ReportComponentFactory {

    public JComponent create(AppContext context, double tolerance) {
        return new LedgerTable(context, tolerance);
    }

    /**
     * The ledger table: date, balance, offset balance, allowable offset, interest before offset,
     * offset saving.
     */
    public static class LedgerTable extends BaseTablePanel implements ToleranceAware {

        private static final String BUNDLE = "lnn.12";
        private double tolerance;

        public LedgerTable(AppContext context, double tolerance) {
            super(context, null, null);
            this.tolerance = tolerance;
        }

        public void setTolerance(double tolerance) {
            this.tolerance = tolerance;
            reload();
        }

        public boolean isEditable() {
            return false;
        }

        public RowTableModel createTableModel(Object source, JTable table) {
            return new RowTableModel(source, table) {
                {
                    String prefix = ColumnInfo.keyPrefix(context, BUNDLE);
                    setColumns(new Vector(Arrays.asList(new ColumnInfo[] {
                        column(prefix, "col.date", SwingConstants.CENTER),
                        column(prefix, "col.balance", SwingConstants.RIGHT),
                        column(prefix, "col.offset.balance", SwingConstants.RIGHT),
                        column(prefix, "col.allowable.offset", SwingConstants.RIGHT),
                        column(prefix, "col.int.before.offset", SwingConstants.RIGHT),
                        column(prefix, "col.offset.saving", SwingConstants.RIGHT)
                    })));
                }

                /** The source's rows that fall outside the tolerance or hold a transaction. */
                public void reload() {
                    Vector shown = new Vector();
                    if (source instanceof Collection) {
                        for (Iterator i = ((Collection) source).iterator(); i.hasNext();) {
                            LedgerRow row = (LedgerRow) i.next();
                            if (row.getTransaction() != null
                                    || Math.abs(row.getOffsetSaving()) > tolerance) {
                                shown.add(row);
                            }
                        }
                    }
                    setRows(new Vector(AccountSummaryTable.byTransaction(shown)));
                }

                public Object getValueAt(int row, int col) {
                    if (row < 0 || row >= getRowCount()) return "";
                    LedgerRow ledgerRow = (LedgerRow) rows.elementAt(row);
                    switch (col) {
                    case 0: return AppContext.formatDate(ledgerRow.getDate());
                    case 1: return AppContext.formatMoney(ledgerRow.getBalance());
                    case 2: return AppContext.formatMoney(ledgerRow.getOffsetBalance());
                    case 3: return AppContext.formatMoney(ledgerRow.getAllowableOffset());
                    case 4: return AppContext.formatMoney(ledgerRow.getInterestBeforeOffset());
                    case 5: return AppContext.formatMoney(ledgerRow.getOffsetSaving());
                    default: return "";
                    }
                }
            };
        }

        private ColumnInfo column(String prefix, String key, int alignment) {
            return new ColumnInfo(prefix + key, AppContext.getString(BUNDLE, key), 100, alignment, true);
        }
    }
}
