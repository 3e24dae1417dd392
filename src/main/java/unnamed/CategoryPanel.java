/*
 * Builds a panel with a header bar, made of a bold title and a toolbar fetched from the shared
 * context, above a category table, and runs the add, edit and delete flows. The category list
 * provider and parent-category model are looked up once in the constructor and reused by every
 * action. Each action opens a dialog or confirmation first and touches the list and table only
 * after the user accepts, refreshing the table from the same Category object that was added,
 * changed or removed.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * <p>Title: Category Panel</p>
 * <p>Description: The main panel used to display and edit categories</p>
 *
 */
public class CategoryPanel
    extends JPanel {
    /**
     * Shared application context; supplies the collaborators, the toolbar, the owner frame for
     * dialogs and all localized texts.
     */
    private AppContext context;
    private CategoryTablePanel categoryTable;
    private ParentCategoryModel parentCategories;
    private CategoryListProvider categories;
    private JLabel headerLabel;

    public CategoryPanel(AppContext context) {
        this.context = context;
        // Both lookups must succeed before buildUi runs, because the table is created from the
        // list provider.
        categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        parentCategories =
            (ParentCategoryModel) context.get("PROP_20_PCTGL_DMC_NM");
        buildUi();
    }

    public TableView getCategoryTable() {

        return categoryTable;
    }

    private void buildUi() {
        categoryTable = new CategoryTablePanel(context, categories, null);

        headerLabel = new JLabel();

        // Update the font size based on user settings
        Font f = headerLabel.getFont();
        // Bold copy of the label's own font, scaled by the user title factor and truncated to
        // whole points; for example 12 x 1.5 gives 18 and 12 x 1.25 gives 15.
        headerLabel.setFont(
            new Font(
                f.getName(),
                Font.BOLD,
                (int) (f.getSize() *
                       context.getScale("user.title.size"))));
        // Starts with an empty suffix so the label shows only the bundle header text.
        setHeader("");

        JToolBar bar = ( (CategoryToolBarModel) context.get("PROP_MSCA_CMS")).
            getToolBar();

        HeaderBar  headerBar = new HeaderBar(this.headerLabel,
                                bar);
        setLayout(new BorderLayout());
        add(headerBar, BorderLayout.NORTH);
        add(categoryTable, BorderLayout.CENTER);
    }

    private void setHeader(String name) {
        // Header text is the bundle's header string followed directly by the given name, with
        // nothing inserted between them.
        headerLabel.setText((new StringBuffer(context.getString("bank.0", "header")).
                             append(name)).toString());
    }

    public void addCategory() {
        CategoryEntryDialog categoryDlg = new CategoryEntryDialog(context,
            (BaseAppModel) context.get("PROP_FRM_AF"),
            context.getText("entry.dlg.add.mode"),
            parentCategories.getParentCategories());

        // The cancel flag is read as soon as show returns, so the outcome depends on the dialog
        // having been closed by then.
        categoryDlg.show();

        // Add the category if the dialog was not cancelled
        if (!categoryDlg.isCancelled()) {
            Category category = categoryDlg.getCategory();
            // The provider's list is updated first, and the table is then asked to show the row
            // for this same object.
            categories.getCategoryList().add(category);
            categoryTable.refreshRow(category);
        }
    }

    public void editCategory() {
        CategoryEntryDialog categoryDlg = new CategoryEntryDialog(context,
            (BaseAppModel) context.get("PROP_FRM_AF"),
            context.getText("entry.dlg.edit.mode"),
            parentCategories.getParentCategories());

        int categoryIndex = categoryTable.getSelectedRow();
        // When no category is found for the selected row the method returns, and the already
        // created dialog is never shown.
        Category editCategory =
            (Category) categoryTable.getRowCategory(categoryIndex);
        if (editCategory == null)
            return;

        // Pre-fills the dialog with the current values so the user edits them rather than
        // re-entering them.
        categoryDlg.loadCategory(editCategory);

        categoryDlg.show();

        // Edit the category if the dialog was not cancelled
        if (!categoryDlg.isCancelled()) {
            // Changes are written into the existing object, so the list needs no replacement and
            // refreshRow redraws the same entity.
            categoryDlg.updateCategory(editCategory);

            // Refresh the row
            categoryTable.refreshRow(editCategory);
        }
    }

    public void deleteCategory() {

        int categoryIndex = this.categoryTable.getSelectedRow();

        Category deleteCategory =
            (Category) categoryTable.getRowCategory(categoryIndex);
        if (deleteCategory == null)
            return;

        // The count picks one of three prompts: 0 and 1 pass only the category name, while for
        // example 7 uses the many form with the arguments "7" and the name.
        int count = categories.countTransactions(deleteCategory);

        BaseAppModel frmAF = (BaseAppModel) context.get("PROP_FRM_AF");

        // Confirm delete with a prompt that depends on the number of
        // transactions using the category
        String strPrompt = null;
        if (count == 0)
            strPrompt = context.getFormattedString("bank.0", "dlg.confirm.delete.none",
                new String[] {
                deleteCategory.toString()});
        else if (count == 1)
            strPrompt = context.getFormattedString("bank.0", "dlg.confirm.delete.one",
                new String[] {
                deleteCategory.toString()});
        else
            strPrompt = context.getFormattedString("bank.0", "dlg.confirm.delete.many",
                new String[] {
                String.valueOf(count), deleteCategory.toString()});

        int confirm = JOptionPane.showConfirmDialog(
            frmAF,
            strPrompt,
            context.getText(
                "dlg.confirm.delete.title"),
            JOptionPane.YES_NO_OPTION);

        // Any answer other than yes, including closing the prompt, leaves everything unchanged.
        if (confirm != JOptionPane.YES_OPTION)
            return;

        // Delete the category from transactions that have been assigned to it
        categories.reassignTransactions(deleteCategory, null);

        // Remove the category from the list
        categories.getCategoryList().remove(deleteCategory);

        // Remove the row from the category tree
        this.categoryTable.removeRow(categoryIndex);

    }

    /**
     * Reloads the whole table rather than a single row as the actions do.
     */
    public void refresh() {
        categoryTable.reload();
    }

}
