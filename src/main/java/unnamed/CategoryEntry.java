package unnamed;

import bank.category.Category;
import bank.category.totals.CategoryTotal;

/**
 * One entry of the yearly category maps: the total of a category (or parent) built up from the
 * transaction amounts of the periods.
 */
public class CategoryEntry extends CategoryTotal {

    public CategoryEntry(Category category, double amount) {
        super(category, amount);
    }
}
