package bank.category.totals;

import java.util.TreeMap;

/**
 * Year (Integer) to YearlyTotalMap, in year order, for the parent data object (an account).
 * Persisted through its constructor (parent) and its entries.
 */
public class YearlyCategoryTotalMap extends TreeMap {

    private Object parent;

    public YearlyCategoryTotalMap(Object parent) {
        this.parent = parent;
    }

    public Object getParent() { return parent; }
}
