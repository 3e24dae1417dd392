package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * The daily ledger of a loan account: one LedgerRow per day with its closing balance, statement,
 * transaction and estimated interest. A day's interest is the balance of the day interest-days
 * before (the account's setting; 0 is the day itself) times the rate in force (the positive
 * balance rate on a positive balance, the penalty rate on the debt beyond its start amount) over
 * the days in year of the account. With a linked offset account, its balance times its allowed
 * percent (at most the debt) offsets the debt, which gives the offset saving.
 */
public class AccountSummaryTable {
    private LoanAccount account;

    public AccountSummaryTable(AppContext context, String bundle, LoanAccount account) {
        this.account = account;
    }

    /**
     * The rows of the days from start to end (both inclusive); 0 stands for the first statement's
     * start (else the account start) and the last statement's end. Empty when no range is known.
     */
    public List getRowsBetween(long start, long end) {
        long[] bounds = BalanceSummary.getPeriodBounds(account);
        if (start == 0) {
            start = bounds[0] != 0 ? bounds[0] : account.getStartDateMs();
        }
        if (end == 0) {
            end = bounds[1];
        }
        List rows = new ArrayList();
        if (start == 0 || end < start) {
            return rows;
        }
        int lag = Math.max(0, account.getDefaultInterestDays());
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(DateUtil.normalizeDate(start));
        day.add(Calendar.DATE, -lag);
        int count = lag + 1 + (int) DateUtil.daysBetween(start, end);
        double[] balances = dailyBalances(account, day, count);
        double[] offsets = LoanAccountUtils.isOffsetLinked(account)
                ? dailyBalances(account.getOffsetAccount(), day, count) : null;
        day.add(Calendar.DATE, lag);
        for (int i = lag; i < count; i++) {
            long dayMs = day.getTimeInMillis();
            day.add(Calendar.DATE, 1);
            LoanStatement stmt = account.getStatementAt(dayMs);
            LedgerRow row = new LedgerRow(dayMs, dayMs, balances[i], stmt);
            row.setTransaction(transactionOf(stmt, dayMs, day.getTimeInMillis()));
            LoanInterestRate ir = InterestRateUtils.findRate(account, dayMs);
            row.setInterestRate(ir);
            double days = account.getDaysInYear() == null ? 365.0 : account.getDaysInYear().getDaysIn(dayMs);
            row.setDaysInYear(days);
            double basis = balances[i - lag];
            double before = dailyInterest(basis, ir, days);
            double after = before;
            if (offsets != null) {
                row.setOffsetBalance(offsets[i]);
                double allowed = Math.min(Math.max(0.0, offsets[i - lag]) * account.getOffsetAccount().getOffsetPercentAllowed(),
                        Math.max(0.0, -basis));
                row.setAllowableOffset(allowed);
                after = dailyInterest(basis + allowed, ir, days);
                row.setOffsetSaving(after - before);
            }
            row.setInterest(after);
            rows.add(row);
        }
        return rows;
    }

    /**
     * the register lines of the day rows: each day row, then a copy of it for each further
     * transaction of its day (not a rate entry), so that every transaction has a line of its own.
     * Totals are taken from the day rows, not from these lines.
     */
    public static List byTransaction(Collection days) {
        List lines = new ArrayList();
        for (Iterator it = days.iterator(); it.hasNext();) {
            LedgerRow row = (LedgerRow) it.next();
            lines.add(row);
            if (row.getStatement() == null) {
                continue;
            }
            for (Iterator it2 = row.getStatement().getEventList().iterator(); it2.hasNext();) {
                LoanTransaction t = (LoanTransaction) it2.next();
                if (t != row.getTransaction() && !(t instanceof LoanInterestTransaction)
                        && DateUtil.normalizeDate(t.getDate()) == row.getDate()) {
                    lines.add(row.withTransaction(t));
                }
            }
        }
        return lines;
    }

    /**
     * one LoanInterestRow per statement, flagged beyond tolerance; the estimates count the days
     * up to effective (0: all days).
     */
    public List getInterestRows(long effective, double tolerance) {
        Map estimates = new LinkedHashMap();
        for (Iterator it = getRowsBetween(0, effective).iterator(); it.hasNext();) {
            LedgerRow row = (LedgerRow) it.next();
            if (row.getStatement() != null) {
                Double sum = (Double) estimates.get(row.getStatement());
                estimates.put(row.getStatement(), new Double((sum == null ? 0.0 : sum.doubleValue()) + row.getInterest()));
            }
        }
        List rows = new ArrayList();
        for (Iterator it = account.getPeriodList().iterator(); it.hasNext();) {
            LoanStatement stmt = (LoanStatement) it.next();
            double paid = 0.0;
            for (Iterator it2 = stmt.getEventList().iterator(); it2.hasNext();) {
                LoanTransaction t = (LoanTransaction) it2.next();
                if (InterestRateUtils.isInterestCategory(t.getCategory())) {
                    paid += t.getAmount();
                }
            }
            Double est = (Double) estimates.get(stmt);
            rows.add(new LoanInterestRow(stmt, paid, est == null ? 0.0 : est.doubleValue(), tolerance));
        }
        return rows;
    }

    /** interest of one day on balance: negative on a debt, positive on a positive balance. */
    public double dailyInterest(double balance, LoanInterestRate ir, double daysInYear) {
        if (ir == null || daysInYear <= 0) {
            return 0.0;
        }
        if (balance > 0) {
            double rate = account.isOffsetAccount() ? ir.getRate() : ir.getPositiveBalRate();
            return balance * rate / 100.0 / daysInYear;
        }
        double debt = -balance;
        double charge = debt * ir.getRate();
        if (ir.penaltyRatesApply() && debt > ir.getPenaltyRateStartAmount()) {
            charge = ir.getPenaltyRateStartAmount() * ir.getRate()
                    + (debt - ir.getPenaltyRateStartAmount()) * ir.getPenaltyRate();
        }
        return -charge / 100.0 / daysInYear;
    }

    /**
     * the first transaction of the day; else the opening balance on a statement's first day;
     * else a rate entry of the day.
     */
    private static LoanTransaction transactionOf(LoanStatement stmt, long dayStart, long nextDay) {
        if (stmt == null) {
            return null;
        }
        LoanTransaction rate = null;
        for (Iterator it = stmt.getEventList().iterator(); it.hasNext();) {
            LoanTransaction t = (LoanTransaction) it.next();
            if (t.getDate() >= dayStart && t.getDate() < nextDay) {
                if (!(t instanceof LoanInterestTransaction)) {
                    return t;
                }
                rate = t;
            }
        }
        if (stmt.getStartDateMs() >= dayStart && stmt.getStartDateMs() < nextDay) {
            return new LoanBalanceTransaction(stmt.getStartDateMs(), stmt.getOpeningBalance());
        }
        return rate;
    }

    /** the closing balances of acnt on count days from the day of first. */
    private static double[] dailyBalances(LoanAccount acnt, Calendar first, int count) {
        List changes = new ArrayList();
        for (Iterator it = acnt.getPeriodList().iterator(); it.hasNext();) {
            LoanStatement stmt = (LoanStatement) it.next();
            changes.add(new Object[] {new Long(stmt.getStartDateMs()), Boolean.TRUE, new Double(stmt.getOpeningBalance())});
            for (Iterator it2 = stmt.getEventList().iterator(); it2.hasNext();) {
                LoanTransaction t = (LoanTransaction) it2.next();
                changes.add(new Object[] {new Long(t.getDate()), Boolean.FALSE, new Double(t.getAmount())});
            }
        }
        // by date; a statement's opening balance before the amounts of its first day
        Collections.sort(changes, new Comparator() {
            public int compare(Object a, Object b) {
                Object[] x = (Object[]) a;
                Object[] y = (Object[]) b;
                int c = ((Long) x[0]).compareTo((Long) y[0]);
                return c != 0 ? c : (x[1] == y[1] ? 0 : (x[1] == Boolean.TRUE ? -1 : 1));
            }
        });
        double[] balances = new double[count];
        double balance = acnt.getOpeningBalance();
        Calendar day = (Calendar) first.clone();
        int next = 0;
        for (int i = 0; i < count; i++) {
            day.add(Calendar.DATE, 1);
            while (next < changes.size() && ((Long) ((Object[]) changes.get(next))[0]).longValue() < day.getTimeInMillis()) {
                Object[] c = (Object[]) changes.get(next++);
                double v = ((Double) c[2]).doubleValue();
                balance = c[1] == Boolean.TRUE ? v : balance + v;
            }
            balances[i] = balance;
        }
        return balances;
    }
}
