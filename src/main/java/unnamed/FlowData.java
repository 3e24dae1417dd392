package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * In- and outflows per period for the flow pie chart: one column per pie, outflow columns first
 * (OUTFLOWS of period 1 and 2, then INFLOWS of period 1 and 2), each holding FlowEntry slices from
 * the largest down.
 */
public class FlowData {

    private ArrayList columnNames = new ArrayList();
    private Map entries = new HashMap();

    /**
     * Builds the four columns from comparison rows (BalancePair): a negative balance is an
     * outflow, a positive one an inflow, zero is left out; a row without key is "CATEGORY MISSING".
     */
    public FlowData(Iterator pairs, String source1, String source2) {
        String out1 = addColumn("OUTFLOWS:  " + source1);
        String out2 = addColumn("OUTFLOWS:  " + source2);
        String in1 = addColumn("INFLOWS:  " + source1);
        String in2 = addColumn("INFLOWS:  " + source2);
        while (pairs.hasNext()) {
            BalancePair bp = (BalancePair) pairs.next();
            String name = bp.getKey() == null ? "CATEGORY MISSING" : bp.getKey().toString();
            addFlow(out1, in1, name, bp.getBalance1());
            addFlow(out2, in2, name, bp.getBalance2());
        }
    }

    private String addColumn(String name) {
        columnNames.add(name);
        entries.put(name, new ArrayList());
        return name;
    }

    private void addFlow(String out, String in, String name, double value) {
        if (value != 0.0) {
            ((ArrayList) entries.get(value < 0 ? out : in)).add(new FlowEntry(name, Math.abs(value)));
        }
    }

    public int getColumnCount() { return columnNames.size(); }

    public ArrayList getColumnNames() { return columnNames; }

    /** The slices of one column, largest first. */
    public ArrayList getEntries(String column) {
        ArrayList list = new ArrayList((ArrayList) entries.get(column));
        Collections.sort(list, new Comparator() {
            public int compare(Object o1, Object o2) {
                return Double.compare(((FlowEntry) o2).getValue(), ((FlowEntry) o1).getValue());
            }
        });
        return list;
    }

    /** True when any column has a slice. */
    public boolean hasData() {
        for (Iterator i = entries.values().iterator(); i.hasNext();) {
            if (!((ArrayList) i.next()).isEmpty()) return true;
        }
        return false;
    }
}
