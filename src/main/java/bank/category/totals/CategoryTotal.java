package bank.category.totals;

import bank.category.Category;

/**
 * The total amount of one category (null for no category). Persisted through its constructor
 * (category, total).
 */
public class CategoryTotal {

    private Category category;
    private double total;

    public CategoryTotal(Category category, double total) {
        this.category = category;
        this.total = total;
    }

    public Category getCategory() { return category; }

    public double getTotal() { return total; }

    public void addAmount(double amount) {
        total += amount;
    }

    public String toString() {
        return (category == null ? "" : category.getName()) + " " + total;
    }
}
