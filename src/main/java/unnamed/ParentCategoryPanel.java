/*
 * A Swing panel that lists the parent categories on the left and, on the right, the categories
 * whose parent is the parent selected on the left. The parent model is fetched from the context
 * once, in the constructor. The category list provider is fetched again each time it is needed.
 * The four buttons lead to add, rename, delete and go-to actions. After add, rename or delete,
 * reload re-reads the sorted parents and rebuilds the child list. Rename and delete also call
 * notifyChanged, so that the model's observers hear of the change.
 */
package unnamed;

import bank.category.Category;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The parent category panel (CategoryOptionsDialog, PROP_PARENT_CATEGORY_PANEL): the parent
 * categories with the categories under the selected one; parents are added, renamed (names
 * checked by CategoryDialog) and deleted when no category uses them. goToParent selects the
 * parent of the category selected in the category panel.
 */
public class ParentCategoryPanel extends JPanel {

    private AppContext context;
    private ParentCategoryModel parents;
    private JList parentList = new JList();
    private JList childList = new JList();

    public ParentCategoryPanel(AppContext context) {
        this.context = context;
        // The model is looked up only here, so the panel keeps using this object even if the
        // context entry is later replaced.
        parents = (ParentCategoryModel) context.get("PROP_20_PCTGL_DMC_NM");
        parentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every selection change refills the child list, including selections made by reload,
        // addParent and goToParent.
        parentList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showChildren();
            }
        });
        JPanel lists = new JPanel(new GridLayout(1, 2, 5, 5));
        lists.add(titled("parents", parentList));
        lists.add(titled("children", childList));
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(button("add", new ActionListener() {
            public void actionPerformed(ActionEvent e) { addParent(); }
        }));
        buttons.add(button("rename", new ActionListener() {
            public void actionPerformed(ActionEvent e) { renameParent(); }
        }));
        buttons.add(button("delete", new ActionListener() {
            public void actionPerformed(ActionEvent e) { deleteParent(); }
        }));
        buttons.add(button("goto", new ActionListener() {
            public void actionPerformed(ActionEvent e) { goToParent(); }
        }));
        setLayout(new BorderLayout(5, 5));
        add(lists, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private JPanel titled(String key, JList list) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(new JLabel(AppContext.getString("bank.2", key)), BorderLayout.NORTH);
        p.add(new JScrollPane(list), BorderLayout.CENTER);
        return p;
    }

    private JButton button(String key, ActionListener l) {
        JButton b = new JButton(AppContext.getString("bank.2", key));
        b.addActionListener(l);
        return b;
    }

    /** Lists the parent categories again, keeping the selection. */
    public void reload() {
        Object selected = parentList.getSelectedValue();
        // getParentCategories sorts the shared list in place, and then a copy is handed to the
        // JList. Replacing the list data drops the selection, so the previous value is selected
        // again. If that value is gone, for example after a delete, nothing stays selected.
        parentList.setListData(new Vector(parents.getParentCategories()));
        parentList.setSelectedValue(selected, true);
        // Called directly so that the children are rebuilt from the current category list even
        // when no selection event has fired.
        showChildren();
    }

    private void showChildren() {
        Vector children = new Vector();
        Category parent = (Category) parentList.getSelectedValue();
        CategoryListProvider categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        // With no parent selected, or no category list, the vector stays empty and the child list
        // is cleared.
        if (parent != null && categories.getCategoryList() != null) {
            for (Iterator it = categories.getCategoryList().iterator(); it.hasNext();) {
                Category c = (Category) it.next();
                // This is an identity test: only categories that hold this exact parent object are
                // listed.
                if (c.getParentCategory() == parent) {
                    children.add(c);
                }
            }
        }
        childList.setListData(children);
    }

    /** Selects the parent of the category selected in the category panel, if there is one. */
    public void goToParent() {
        CategoryPanel categoryPanel = (CategoryPanel) context.get("PROP_CMP_CP");
        // If no category panel is registered in the context, the button does nothing.
        if (categoryPanel == null) {
            return;
        }
        CategoryTablePanel table = (CategoryTablePanel) categoryPanel.getCategoryTable();
        Category c = (Category) table.getRowCategory(table.getSelectedRow());
        if (c != null && c.getParentCategory() != null) {
            // If the parent is not in the list, setSelectedValue selects nothing.
            parentList.setSelectedValue(c.getParentCategory(), true);
        }
    }

    private CategoryDialog nameDialog(String modeKey) {
        return new CategoryDialog(context, (Frame) context.get("PROP_FRM_AF"),
                AppContext.getString("bank.2", modeKey)) {
            // The dialog's input check is replaced by its validateName check for both adding and
            // renaming.
            public boolean validateInput() {
                return validateName();
            }
        };
    }

    private void addParent() {
        CategoryDialog dialog = nameDialog("add.mode");
        dialog.show();
        if (!dialog.isCancelled()) {
            Category c = dialog.createCategory();
            // The new parent is appended unsorted; reload sorts it into place. It is selected only
            // after reload, because reload restores the old selection.
            parents.getParentCategoryList().add(c);
            reload();
            parentList.setSelectedValue(c, true);
        }
    }

    private void renameParent() {
        Category parent = (Category) parentList.getSelectedValue();
        if (parent == null) {
            return;
        }
        CategoryDialog dialog = nameDialog("edit.mode");
        dialog.loadCategory(parent);
        dialog.show();
        if (!dialog.isCancelled()) {
            dialog.applyNameTo(parent);
            // Re-sorted because the new name can move the parent to another place in the order.
            parents.getParentCategoryList().sort();
            parents.notifyChanged();
            reload();
        }
    }

    /** Deletes the selected parent after confirmation; refused while categories use it. */
    private void deleteParent() {
        Category parent = (Category) parentList.getSelectedValue();
        if (parent == null) {
            return;
        }
        CategoryListProvider categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        // The parent is refused while categories still use it. For example, with a count of 3 the
        // warning shows "3" and the parent's name, and the method returns without changing
        // anything.
        int count = categories.countSubcategories(parent);
        if (count > 0) {
            JOptionPane.showMessageDialog(this,
                    context.getFormattedString("bank.2", "dlg.delete.inuse",
                            new String[] {String.valueOf(count), parent.toString()}),
                    AppContext.getString("bank.2", "dlg.delete.title"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this,
                context.getFormattedString("bank.2", "dlg.delete.confirm",
                        new String[] {parent.toString()}),
                AppContext.getString("bank.2", "dlg.delete.title"), JOptionPane.YES_NO_OPTION);
        // Choosing No or closing the dialog leaves the parent list and its observers untouched.
        if (answer == JOptionPane.YES_OPTION) {
            parents.getParentCategoryList().remove(parent);
            parents.notifyChanged();
            reload();
        }
    }
}
