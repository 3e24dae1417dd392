/*
 * Orders the Transaction rows of a TransactionTable by the sorted column: date, description, the
 * amount for either amount column, or category.
 */
package unnamed;

import bank.account.Transaction;
import unnamed.BaseTablePanel.RowComparator;

/*
 * Compares transaction rows by the value of one column
 */
public class TransactionComparator extends RowComparator {

    private final TransactionTable table;

    public TransactionComparator(TransactionTable transactionTable) {

        // The enclosing instance is the table being sorted. The array holds indexes 0 to 4,
        // matching the cases below.
        transactionTable.super(new int[]{0, 1, 2, 3, 4});
        table = transactionTable;
    }

    /**
     * Compare two objects
     */

    public int compare(Object row1, Object row2, int column) {

        // The method returns -1 whenever either argument is not a Transaction, whichever side it
        // is on.
        if ((row1 instanceof Transaction) &&
            (row2 instanceof Transaction)) {

            Transaction ti1 = (Transaction) row1;
            Transaction ti2 = (Transaction) row2;

            switch (column) {
            case 0:

                return compareValues(ti1.getDate(),
                                   ti2.getDate());
            case 1:
                return compareValues(ti1.getDesc(),
                                   ti2.getDesc());
            case 2:
                // Columns 2 and 3 both compare the full signed amount, though each column displays
                // only negative or only positive values.
                return compareValues(ti1.getAmount(),
                                   ti2.getAmount());
            case 3:
                return compareValues(ti1.getAmount(),
                                   ti2.getAmount());
            case 4:
                return compareValues(ti1.getCategory(),
                                   ti2.getCategory());
            default:
                return 0;
            }
        } else {
            return -1;
        }
    }
}
