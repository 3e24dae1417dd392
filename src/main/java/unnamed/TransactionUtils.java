package unnamed;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/*
 * Utilities belonging to Transaction class
 */

public class TransactionUtils {

    // Cached values
    public static Integer[] sortOrders = new Integer[13];

    static {
        // Caches the Integer objects for sort orders 0 to 12, the full range that adjustSortOrder
        // can assign.
        for (int i = 0; i <= 12; i++) {
            sortOrders[i] = new Integer(i);
        }
    }

    public static synchronized Integer[] getSortOrders() {
        return sortOrders;
    }

    /**
     * Gives transaction the next sort order after previous when both have the same date, capped
     * at 12. For example, 3 becomes 4 and 12 stays 12. If previous is null or the dates differ,
     * transaction is left unchanged.
     */
    public static void adjustSortOrder(LoanTransaction transaction, LoanTransaction previous) {

        if (previous == null) {
            return;
        }

        // Here the sole purpose is to distinguish transactions that have the same date

        if (previous.getDate() == transaction.getDate()) {
            if (previous.getSortOrder() < 12) {
                transaction.setSortOrder(previous.getSortOrder() + 1);
            } else {
                transaction.setSortOrder(12);
            }
        } else {
            return;
        }
    }

    /**
     * Returns true only when the dialog was confirmed and the changes were applied and announced.
     * Interest transactions and null are never edited; instanceof is false for null, so the null
     * check afterwards still applies.
     */
    public static boolean editTransaction(AppContext al, LoanAccount account, LoanStatement statement, LoanTransaction principalTransaction) {
		
        if (principalTransaction instanceof LoanInterestTransaction) {
			return false;
		}

        if (principalTransaction == null)
			return false;

		CategoryListProvider categoryListObs = (CategoryListProvider) al
                .get("PROP_21_CTGL_DMC_NM");

        TransactionEditDialog dialog = new TransactionEditDialog(al,
                (AppWindow) al.get("PROP_FRM_AF"), AppContext.getMessage("entry.dlg.edit.mode"),
                categoryListObs.getCategoryList(), account, statement, principalTransaction);

		dialog.show();
		if (!dialog.isCancelled()) {
            dialog.applyTo(principalTransaction);
            principalTransaction.getMonitor().fireChanged();
			return true;
		}
		return false;
	}
}
