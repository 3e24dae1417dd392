package bank.category;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ReportLine;

/**
 * A category of transactions: a name, its parent category (parents are categories without a
 * parent, kept in the ParentCategoryList), whether it counts in totals, and the wildcards that
 * match transaction descriptions to it. It is the key of a report line. A JavaBean persisted with XMLEncoder.
 */
public class Category implements Comparable, ReportLine {

    private String name;
    private Category parentCategory;
    private boolean includeInTotal = true;
    private List wildcards = new ArrayList();

    public Category() {
    }

    public Category(String name, Category parentCategory, boolean includeInTotal) {
        this.name = name;
        this.parentCategory = parentCategory;
        this.includeInTotal = includeInTotal;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public Category getParentCategory() { return parentCategory; }
    public void setParentCategory(Category parentCategory) { this.parentCategory = parentCategory; }

    public boolean isIncludeInTotal() { return includeInTotal; }
    public void setIncludeInTotal(boolean includeInTotal) { this.includeInTotal = includeInTotal; }

    /** The same flag, as a report line key reads it. */
    public boolean getIncludeInTotal() { return isIncludeInTotal(); }

    public List getWildcards() { return wildcards; }
    public void setWildcards(List wildcards) { this.wildcards = wildcards; }

    public void addWildcard(Wildcard wildcard) {
        wildcards.add(wildcard);
    }

    /** True when one of the wildcards matches the text (a transaction description). */
    public boolean matches(String text) {
        for (Iterator it = wildcards.iterator(); it.hasNext();) {
            if (((Wildcard) it.next()).matches(text)) {
                return true;
            }
        }
        return false;
    }

    /** Orders by name, ignoring case; a missing name sorts first. */
    public int compareTo(Object o) {
        String other = ((Category) o).getName();
        if (name == null || other == null) {
            return (name == null ? 0 : 1) - (other == null ? 0 : 1);
        }
        return name.compareToIgnoreCase(other);
    }

    public String toString() {
        return name == null ? "" : name;
    }
}
