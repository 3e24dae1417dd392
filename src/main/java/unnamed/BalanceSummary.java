package unnamed;

import java.util.Iterator;
import java.util.List;

import lnn.data.account.LoanAccount;

/**
 * The latest balance of a loan account and its date (the closing balance of the last statement,
 * else the opening balance at the start date), and the statement date checks.
 */
public class BalanceSummary {
    private double balance;
    private long dateMs;

    public BalanceSummary(double balance, long dateMs) {
        this.balance = balance;
        this.dateMs = dateMs;
    }

    public static BalanceSummary forAccount(LoanAccount acnt) {
        AccountPeriod last = acnt.getLastPeriod();
        if (last == null) {
            return new BalanceSummary(acnt.getOpeningBalance(), acnt.getStartDateMs());
        }
        return new BalanceSummary(last.getClosingBalance(), last.getEndDateMs());
    }

    public double getBalance() {
        return balance;
    }

    public long getDateMs() {
        return dateMs;
    }

    /** {first statement start, last statement end}; {0, 0} without statements. */
    public static long[] getPeriodBounds(LoanAccount acnt) {
        long[] bounds = new long[2];
        for (Iterator it = acnt.getPeriodList().iterator(); it.hasNext();) {
            AccountPeriod p = (AccountPeriod) it.next();
            if (bounds[0] == 0 || p.getStartDateMs() < bounds[0]) {
                bounds[0] = p.getStartDateMs();
            }
            if (p.getEndDateMs() > bounds[1]) {
                bounds[1] = p.getEndDateMs();
            }
        }
        return bounds;
    }

    /** true when no period of periods but exclude overlaps start to end (both inclusive). */
    public static boolean isRangeAvailable(long start, long end, AccountPeriod exclude, List periods) {
        for (Iterator it = periods.iterator(); it.hasNext();) {
            AccountPeriod p = (AccountPeriod) it.next();
            if (p != exclude && start <= p.getEndDateMs() && end >= p.getStartDateMs()) {
                return false;
            }
        }
        return true;
    }
}
