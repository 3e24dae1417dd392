package bank.category.totals;

import java.util.HashMap;

/**
 * Category (null allowed) to CategoryTotal, for the data object named as parent (a statement).
 * Persisted through its constructor (parent) and its entries.
 */
public class CategoryTotalMap extends HashMap {

    private Object parent;

    public CategoryTotalMap(Object parent) {
        this.parent = parent;
    }

    public Object getParent() { return parent; }

    /** Adds an amount to the category's total, creating the total on first use. */
    public void addAmount(Object category, double amount) {
        CategoryTotal ct = (CategoryTotal) get(category);
        if (ct == null) {
            put(category, new CategoryTotal((bank.category.Category) category, amount));
        } else {
            ct.addAmount(amount);
        }
    }
}
