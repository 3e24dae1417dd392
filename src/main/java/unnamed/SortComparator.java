package unnamed;

import java.util.Comparator;

import bank.category.Category;
import bank.category.CategoryList;

/**
 * Orders report keys: report lines (BalancePair) by their sort key, categories (null allowed,
 * as the no-category key of yearly totals) by name, then parent, then identity so that two
 * categories never collapse into one map key. The order is reversed when the given sort order
 * setting (user.statement.sort.order) is "descending"; null means ascending.
 */
public class SortComparator implements Comparator {

    private boolean descending;

    public SortComparator(String order) {
        descending = "descending".equalsIgnoreCase(order);
    }

    public int compare(Object o1, Object o2) {
        int rc;
        if (o1 instanceof BalancePair && o2 instanceof BalancePair) {
            rc = ((BalancePair) o1).sortKey().compareTo(((BalancePair) o2).sortKey());
        } else {
            Category c1 = (Category) o1;
            Category c2 = (Category) o2;
            rc = CategoryList.compareNullFirst(c1, c2);
            if (rc == 0 && c1 != c2) {
                rc = CategoryList.compareNullFirst(c1.getParentCategory(), c2.getParentCategory());
                if (rc == 0) {
                    rc = System.identityHashCode(c1) < System.identityHashCode(c2) ? -1 : 1;
                }
            }
        }
        return descending ? -rc : rc;
    }
}
