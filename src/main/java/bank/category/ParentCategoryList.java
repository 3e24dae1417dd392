package bank.category;


import java.util.Collections;
import java.util.Iterator;

/**
 * The stored list of parent categories (categories without a parent), sorted by name.
 * Persisted with XMLEncoder as a list.
 */
public class ParentCategoryList extends CategoryList {

    public ParentCategoryList() {
    }

    /** Creates a parent category of this name and appends it (sort afterwards). */
    public Category createCategory(String name) {
        Category c = new Category(name, null, true);
        addInBatchMode(c);
        return c;
    }

    /** The parent of this name (ignoring case); if none and create is set, a new one. */
    public Category findCategory(String name, boolean create) {
        for (Iterator it = iterator(); it.hasNext();) {
            Category c = (Category) it.next();
            if (c.getName() != null && c.getName().compareToIgnoreCase(name) == 0) {
                return c;
            }
        }
        return create ? createCategory(name) : null;
    }

    public void sort() {
        Collections.sort(this);
    }
}
