package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Splits one statement into two at a date, merges consecutive statements into one, and tells
 * whether statements are consecutive in their account.
 */
public class StatementOperations {

    /**
     * The first part runs from the statement's start to the split date, the second from the next
     * day to its end; each transaction goes to the part holding its day. Opening and closing
     * balances follow from the transactions. False (nothing filled) when the split date is not
     * before the last day or is before the first day.
     */
    public static boolean split(Statement in, long splitMs, Statement st1, Statement st2) {
        long split = DateUtil.normalizeDate(splitMs);
        if (split < DateUtil.normalizeDate(in.getStartDateMs()) || split >= DateUtil.normalizeDate(in.getEndDateMs()))
            return false;
        long nextDay = DateUtil.addDays(split, 1);
        st1.setStartDateMs(in.getStartDateMs());
        st1.setEndDateMs(split);
        st2.setStartDateMs(nextDay);
        st2.setEndDateMs(in.getEndDateMs());
        double sum1 = 0;
        Iterator it = new ArrayList(in.getEventList()).iterator();
        while (it.hasNext()) {
            AccountEvent t = (AccountEvent) it.next();
            if (DateUtil.normalizeDate(t.getDate()) < nextDay) {
                st1.addEvent(t);
                sum1 += t.getAmount();
            } else {
                st2.addEvent(t);
            }
        }
        st1.setOpeningBalance(in.getOpeningBalance());
        st1.setClosingBalance(AppContext.roundMoney(in.getOpeningBalance() + sum1));
        st2.setOpeningBalance(st1.getClosingBalance());
        st2.setClosingBalance(in.getClosingBalance());
        st1.setYear(DateUtil.yearOf(split));
        st2.setYear(in.getYear());
        st1.sortEventList();
        st2.sortEventList();
        return true;
    }

    /**
     * True when there are at least two statements, none is missing, and, taken in date order,
     * each ends the day before the next starts.
     */
    public static boolean isConsecutive(ArrayList statements, Account account) {
        if (statements.size() < 2 || statements.contains(null))
            return false;
        ArrayList sorted = new ArrayList(statements);
        Collections.sort(sorted, AccountSummary.PERIOD_ORDER);
        for (int i = 1; i < sorted.size(); i++) {
            long end = ((Statement) sorted.get(i - 1)).getEndDateMs();
            if (DateUtil.daysBetween(end, ((Statement) sorted.get(i)).getStartDateMs()) != 1)
                return false;
        }
        return true;
    }

    /**
     * Fills out with the span of the statements (earliest start to latest end), the first
     * opening and last closing balance, the year of the last, and every transaction. False when
     * fewer than two statements are given.
     */
    public static boolean merge(Account account, ArrayList statements, Statement out) {
        if (statements.size() < 2)
            return false;
        ArrayList sorted = new ArrayList(statements);
        Collections.sort(sorted, AccountSummary.PERIOD_ORDER);
        Statement first = (Statement) sorted.get(0);
        Statement last = (Statement) sorted.get(sorted.size() - 1);
        out.setStartDateMs(first.getStartDateMs());
        out.setEndDateMs(last.getEndDateMs());
        out.setOpeningBalance(first.getOpeningBalance());
        out.setClosingBalance(last.getClosingBalance());
        out.setYear(last.getYear());
        for (int i = 0; i < sorted.size(); i++) {
            Iterator it = ((Statement) sorted.get(i)).getEventList().iterator();
            while (it.hasNext())
                out.addEvent((AccountEvent) it.next());
        }
        out.sortEventList();
        return true;
    }
}
