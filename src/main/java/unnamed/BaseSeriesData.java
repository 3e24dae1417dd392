package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Two series of values by key, one for a "from" and one for a "to" period, kept as one BalancePair
 * per key (the items a ComparisonTablePanel shows). Subclasses fill the pairs in populateDataset
 * through addFromValue/addToValue; filter and options are theirs to read (for the yearly category
 * data: filter 1 groups by category and 0 by parent category, options true totals all accounts
 * and false only the account given as what).
 */
public abstract class BaseSeriesData extends BeanModel {

    protected AppContext context;
    protected Object fromPeriod;
    protected Object toPeriod;
    protected int filter = 1;
    protected boolean options = true;

    private Map pairs = new HashMap();
    private Vector items = new Vector();

    public BaseSeriesData(AppContext context, Object what, Object from, Object to) {
        this.context = context;
        this.fromPeriod = from;
        this.toPeriod = to;
    }

    /** Adds the values of both periods, one pair per key. */
    public abstract void populateDataset();

    /** The pairs in the order the data gives them. */
    public abstract Object[] getSortedItems();

    /**
     * Recomputes the pairs with the given options and returns them (unsorted).
     */
    public Collection loadTotals(boolean options) {
        this.options = options;
        pairs.clear();
        populateDataset();
        return new ArrayList(pairs.values());
    }

    /** Recomputes the items in sorted order and tells the listeners. */
    public void update() {
        items = new Vector(Arrays.asList(getSortedItems()));
        fireItemsChanged();
    }

    public Object getFromPeriod() { return fromPeriod; }

    public Object getToPeriod() { return toPeriod; }

    public Collection getItems() { return items; }

    protected void addFromValue(Object key, double value) {
        BalancePair bp = getPair(key);
        bp.setBalance1(bp.getBalance1() + value);
    }

    protected void addToValue(Object key, double value) {
        BalancePair bp = getPair(key);
        bp.setBalance2(bp.getBalance2() + value);
    }

    /** The pair of a key (a ReportLine: a category, or null for none), made on first use. */
    private BalancePair getPair(Object key) {
        BalancePair bp = (BalancePair) pairs.get(key);
        if (bp == null) {
            bp = new BalancePair((ReportLine) key);
            pairs.put(key, bp);
        }
        return bp;
    }
}
