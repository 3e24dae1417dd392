package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

import bank.category.totals.YearlyCategoryTotalMap;
import bank.category.totals.YearlyTotalMap;

/**
 * Data that can be charted. As a chart source it collects values by row (series) and column
 * (category) keys in an optional row order; as the base of accounts (AccountSummary) it holds the
 * period list and yields yearly category totals from it.
 */
public class ChartData {

    private transient List values = new ArrayList();
    private transient List rowOrder;

    public ChartData() {
    }

    /** Adds a value under a row (series) key and a column (category) key. */
    public void addValue(String rowKey, String columnKey, double value) {
        values.add(new Object[] {rowKey, columnKey, new Double(value)});
    }

    /** Series listed here come first, in this order. */
    public void setRowOrder(List rowOrder) {
        this.rowOrder = rowOrder;
    }

    /** The values as a JFreeChart dataset, rows in the row order. */
    public CategoryDataset getDataset() {
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        if (rowOrder != null) {
            for (Iterator it = rowOrder.iterator(); it.hasNext();) {
                String row = (String) it.next();
                for (Iterator vi = values.iterator(); vi.hasNext();) {
                    Object[] v = (Object[]) vi.next();
                    if (row.equals(v[0])) {
                        ds.addValue((Double) v[2], (String) v[0], (String) v[1]);
                    }
                }
            }
        }
        for (Iterator vi = values.iterator(); vi.hasNext();) {
            Object[] v = (Object[]) vi.next();
            if (rowOrder == null || !rowOrder.contains(v[0])) {
                ds.addValue((Double) v[2], (String) v[0], (String) v[1]);
            }
        }
        return ds;
    }

    /** The periods (AccountPeriod); none here, accounts hold them. */
    public List getPeriodList() {
        return new ArrayList();
    }

    /**
     * Category totals of all periods by year: year (Integer) to a map of category to CategoryTotal.
     * depth 1 groups by the event category, 0 by its parent; transfers are left out.
     */
    public YearlyCategoryTotalMap getYearlyCategoryTotals(int depth) {
        YearlyCategoryTotalMap years = new YearlyCategoryTotalMap(this);
        for (Iterator pi = getPeriodList().iterator(); pi.hasNext();) {
            AccountPeriod period = (AccountPeriod) pi.next();
            Integer year = new Integer(period.getYear());
            YearlyTotalMap totals = (YearlyTotalMap) years.get(year);
            if (totals == null) {
                totals = new YearlyTotalMap(this, period.getYear());
                years.put(year, totals);
            }
            YearlyCategoryTotals.addPeriodAmounts(totals, period, depth);
        }
        return years;
    }
}
