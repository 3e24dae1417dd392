/*
 * Orders category rows by parent category in column 0 and by name in column 1, using the
 * compareValues method inherited from the enclosing panel's row comparator.
 */
package unnamed;

import bank.category.Category;
import unnamed.BaseTablePanel.RowComparator;

public class CategoryComparator extends RowComparator
{

    public CategoryComparator(CategoryTablePanel categorytablepanel)
    {
        // RowComparator is an inner class of BaseTablePanel, so the super call is qualified with
        // the panel instance.
        categorytablepanel.super(new int[] {
            0, 1
        });
    }

    public int compare(Object row1, Object row2, int column)
    {
        if((row1 instanceof Category) && (row2 instanceof Category))
        {
            Category category = (Category)row1;
            Category category1 = (Category)row2;
            switch(column)
            {
            case 0:
                return compareValues(category.getParentCategory(), category1.getParentCategory());

            case 1:
                return compareValues(category.getName(), category1.getName());
            }
        }
        // Rows that are not both Category objects, and any other column, compare as equal.
        return 0;
    }
}
