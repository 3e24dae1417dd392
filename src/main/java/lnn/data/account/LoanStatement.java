package lnn.data.account;

import java.util.Iterator;

import unnamed.AccountPeriod;
import unnamed.AccountEvent;

/**
 * A statement of a loan account. Its closing balance follows its transactions: the opening
 * balance plus every amount.
 */
public class LoanStatement extends AccountPeriod {

    public LoanStatement() {
    }

    public double getClosingBalance() {
        double balance = getOpeningBalance();
        for (Iterator it = getEventList().iterator(); it.hasNext();) {
            balance += ((AccountEvent) it.next()).getAmount();
        }
        return balance;
    }

    /** dates of the first and last transaction (rate entries aside), {0, 0} without any. */
    public long[] getTransactionDateRange() {
        long[] range = new long[2];
        for (Iterator it = getEventList().iterator(); it.hasNext();) {
            AccountEvent t = (AccountEvent) it.next();
            if (t instanceof LoanInterestTransaction) {
                continue;
            }
            long date = t.getDate();
            if (range[0] == 0 || date < range[0]) {
                range[0] = date;
            }
            if (date > range[1]) {
                range[1] = date;
            }
        }
        return range;
    }
}
