package bank.category.totals;

/**
 * The category totals (category to CategoryTotal) of one year of the parent data object.
 * Persisted through its constructor (parent, year) and its entries.
 */
public class YearlyTotalMap extends CategoryTotalMap {

    private int year;

    public YearlyTotalMap(Object parent, int year) {
        super(parent);
        this.year = year;
    }

    public int getYear() { return year; }
}
