package bank.category;

import java.util.Collections;
import java.util.Iterator;

import unnamed.AppDataList;

/**
 * The stored list of categories, kept sorted by parent then name. add sorts and tells the data
 * change observers; remove does not (CategoryPanel drops the row itself); addInBatchMode only
 * appends (sort and notify once afterwards). Persisted with XMLEncoder as a list.
 */
public class CategoryList extends AppDataList {

    /** Orders categories by parent name, then by name (ignoring case); no parent comes first. */
    public static final java.util.Comparator ORDER = new java.util.Comparator() {
        public int compare(Object a, Object b) {
            Category c1 = (Category) a;
            Category c2 = (Category) b;
            int rc = compareNullFirst(c1.getParentCategory(), c2.getParentCategory());
            return rc != 0 ? rc : c1.compareTo(c2);
        }
    };

    /** Compares two categories by name with null first. */
    public static int compareNullFirst(Category c1, Category c2) {
        if (c1 == null || c2 == null) {
            return (c1 == null ? 0 : 1) - (c2 == null ? 0 : 1);
        }
        return c1.compareTo(c2);
    }

    public CategoryList() {
    }

    public boolean add(Object category) {
        boolean rc = super.add(category);
        sort();
        notifyDataChangeObservers();
        return rc;
    }

    /** Appends without sorting or notifying; call sort() and notifyDataChangeObservers() after. */
    public void addInBatchMode(Category category) {
        super.add(category);
    }

    public void sort() {
        Collections.sort(this, ORDER);
    }

    /** The first category whose wildcards match the text, or null. */
    public Category findMatch(String text) {
        for (Iterator it = iterator(); it.hasNext();) {
            Category c = (Category) it.next();
            if (c.matches(text)) {
                return c;
            }
        }
        return null;
    }
}
