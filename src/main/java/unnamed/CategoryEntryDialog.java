package unnamed;

import bank.category.Category;

import java.util.List;

import javax.swing.JComboBox;

/**
 * The add/edit dialog of a category (CategoryPanel): the name of CategoryDialog (an empty name is
 * refused there) plus a choice of parent category. The title starts with the mode text.
 */
public class CategoryEntryDialog extends CategoryDialog {

    private JComboBox parentField;

    public CategoryEntryDialog(AppContext context, BaseAppModel owner, String mode, List parentCategories) {
        super(context, owner, mode);
        parentField = new JComboBox(parentCategories.toArray());
        parentField.setEditable(false);
        ((DialogPanel) getContentPane()).addField(context.getString("bank.3", "parent.txt"), parentField);
    }

    public boolean validateInput() {
        return validateName();
    }

    /** A new category with the entered name and parent. */
    public Category getCategory() {
        Category c = createCategory();
        c.setParentCategory((Category) parentField.getSelectedItem());
        return c;
    }

    public void loadCategory(Category c) {
        super.loadCategory(c);
        if (c != null) {
            parentField.setSelectedItem(c.getParentCategory());
        }
    }

    /** Writes the entered name and parent into the category. */
    public void updateCategory(Category c) {
        applyNameTo(c);
        c.setParentCategory((Category) parentField.getSelectedItem());
    }
}
