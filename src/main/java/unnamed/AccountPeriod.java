package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A period of an account (a statement): start and end dates, opening and closing balances, the
 * year it is reported under and its list of events (AccountEvent). A JavaBean persisted with
 * XMLEncoder; its monitor (channel TRANSACTION_LIST for the event list) is not persisted.
 */
public class AccountPeriod {

    /** Orders events by date, then by sort order within the day. */
    public static final Comparator EVENT_ORDER = new Comparator() {
        public int compare(Object a, Object b) {
            AccountEvent t1 = (AccountEvent) a;
            AccountEvent t2 = (AccountEvent) b;
            if (t1.getDate() != t2.getDate()) {
                return t1.getDate() < t2.getDate() ? -1 : 1;
            }
            return t1.getSortOrder() - t2.getSortOrder();
        }
    };

    private long startDateMs;
    private long endDateMs;
    private double openingBalance;
    private double closingBalance;
    private int year;
    private List eventList = new ArrayList();
    private transient ChangeMonitor monitor = new ChangeMonitor(this);

    public AccountPeriod() {
    }

    public long getStartDateMs() { return startDateMs; }
    public void setStartDateMs(long startDateMs) { this.startDateMs = startDateMs; }

    public long getEndDateMs() { return endDateMs; }
    public void setEndDateMs(long endDateMs) { this.endDateMs = endDateMs; }

    public double getOpeningBalance() { return openingBalance; }
    public void setOpeningBalance(double openingBalance) { this.openingBalance = openingBalance; }

    public double getClosingBalance() { return closingBalance; }
    public void setClosingBalance(double closingBalance) { this.closingBalance = closingBalance; }

    /** The year the period reports under; unless one was set, the year of its end date (0 without one). */
    public int getYear() {
        if (year != 0 || endDateMs == 0) {
            return year;
        }
        return DateUtil.yearOf(endDateMs);
    }

    public void setYear(int year) { this.year = year; }

    public List getEventList() { return eventList; }
    public void setEventList(List eventList) { this.eventList = eventList; }

    public int getNumOfEvents() {
        return eventList == null ? 0 : eventList.size();
    }

    /** The events a delete of this period removes with it. */
    public int getNumOfEventsForBulkDelete() {
        return getNumOfEvents();
    }

    public void addEvent(AccountEvent event) {
        eventList.add(event);
    }

    public void deleteEvent(AccountEvent event) {
        eventList.remove(event);
    }

    public void sortEventList() {
        Collections.sort(eventList, EVENT_ORDER);
    }

    public ChangeMonitor getMonitor() { return monitor; }

    /** The monitor whose TRANSACTION_LIST channel tells of event list changes. */
    public ChangeMonitor getEventListMonitor() { return monitor; }
}
