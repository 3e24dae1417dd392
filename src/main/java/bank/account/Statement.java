package bank.account;

import java.util.Iterator;
import java.util.List;

import bank.category.totals.CategoryTotalMap;
import unnamed.AccountPeriod;
import unnamed.AppContext;
import unnamed.AccountEvent;
import unnamed.TransferEvent;

/**
 * A bank statement: an account period whose events are its transactions (Transaction). It keeps
 * its totals per category, rebuilt by resetCategoryTotals after the amounts change.
 * A JavaBean persisted with XMLEncoder; its monitor has the channel TRANSACTION_LIST.
 */
public class Statement extends AccountPeriod {

    private CategoryTotalMap categoryTotals;

    public Statement() {
    }

    /** The transactions (Transaction), the same list as the event list. */
    public List getTransactionList() { return getEventList(); }
    public void setTransactionList(List list) { setEventList(list); }

    public void addTransaction(Transaction t) { addEvent(t); }

    /** The totals per category of this statement's transactions. */
    public CategoryTotalMap getCategoryTotals() {
        if (categoryTotals == null) {
            resetCategoryTotals();
        }
        return categoryTotals;
    }

    public void setCategoryTotals(CategoryTotalMap categoryTotals) {
        this.categoryTotals = categoryTotals;
    }

    /** Rebuilds the category totals from the transactions (transfers left out). */
    public void resetCategoryTotals() {
        categoryTotals = new CategoryTotalMap(this);
        for (Iterator it = getTransactionList().iterator(); it.hasNext();) {
            AccountEvent t = (AccountEvent) it.next();
            if (!(t instanceof TransferEvent)) {
                categoryTotals.addAmount(t.getCategory(), t.getAmount());
            }
        }
    }

    /** The date range, for example "01/07/2008 - 31/07/2008". */
    public String toString() {
        return AppContext.formatDate(getStartDateMs()) + " - " + AppContext.formatDate(getEndDateMs());
    }
}
