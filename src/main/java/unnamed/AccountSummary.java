package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An account of either program: a name and its list of periods (AccountPeriod), kept in start
 * date order. A JavaBean persisted with XMLEncoder; its monitor (channels ACCOUNT_NAME,
 * ACCOUNT_TYPE_OR_BALANCE) is not persisted.
 */
public class AccountSummary extends ChartData {

    /** Orders periods by start date, then end date. */
    public static final Comparator PERIOD_ORDER = new Comparator() {
        public int compare(Object a, Object b) {
            AccountPeriod p1 = (AccountPeriod) a;
            AccountPeriod p2 = (AccountPeriod) b;
            if (p1.getStartDateMs() != p2.getStartDateMs()) {
                return p1.getStartDateMs() < p2.getStartDateMs() ? -1 : 1;
            }
            return p1.getEndDateMs() < p2.getEndDateMs() ? -1 : (p1.getEndDateMs() == p2.getEndDateMs() ? 0 : 1);
        }
    };

    private String name;
    private List periodList = new ArrayList();
    private transient ChangeMonitor monitor = new ChangeMonitor(this);

    public AccountSummary() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public List getPeriodList() { return periodList; }
    public void setPeriodList(List periodList) { this.periodList = periodList; }

    public int getNumOfPeriods() {
        return periodList == null ? 0 : periodList.size();
    }

    /** Adds a period in start date order. */
    public void addPeriod(AccountPeriod period) {
        periodList.add(period);
        sortPeriodList();
    }

    public void deletePeriod(AccountPeriod period) {
        periodList.remove(period);
    }

    /** The period with the latest start, or null when there is none. */
    public AccountPeriod getLastPeriod() {
        return getNumOfPeriods() == 0 ? null : (AccountPeriod) periodList.get(periodList.size() - 1);
    }

    public void sortPeriodList() {
        Collections.sort(periodList, PERIOD_ORDER);
    }

    public ChangeMonitor getMonitor() { return monitor; }

    public String toString() {
        return name == null ? "" : name;
    }
}
