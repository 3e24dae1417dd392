/*
 * Shows categories in a two-column table where the parent column is edited through a drop-down of
 * parent categories and the name column stays read-only. Both lists come from models that
 * loadProperties fetches from the application context. The category list triggers a full reload
 * through an observer, and the parent list refreshes the drop-down's items. Choosing a parent
 * writes it straight into the Category object and marks the panel dirty until setDirty clears the
 * flag. A mouse press hands editing over to the category panel registered in the context.
 */
package unnamed;

import bank.category.Category;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class CategoryTablePanel extends BaseTablePanel
{

    public CategoryTablePanel(AppContext appcontext, Object source, Object selector)
    {
        super(appcontext, source, selector);
        dirty = false;
        // categories is assigned only in loadProperties, so that method must have run before this
        // registration or the call fails on null. Every change notification reloads all rows.
        categories.addListener(new Observer() {

            public void update(Observable observable, Object arg)
            {
                tableModel.reload();
            }
        });
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean flag)
    {
        dirty = flag;
    }

    public TableCellEditor createCellEditor(int column)
    {
        switch(column)
        {
        case 0:
            // The combo lists the current parent categories and cannot be typed into, so the user
            // can only pick one of them.
            cellEditor = new DefaultCellEditor(new JComboBox(parentCategories.getParentList().toArray()));
            ((JComboBox)cellEditor.getComponent()).setEditable(false);
            // When the parent list changes, the combo gets a fresh model and the value of the
            // selected table cell is put back as its selection, so an open editor keeps showing
            // the current parent.
            parentCategories.addListener(new Observer() {

                public void update(Observable observable, Object arg)
                {
                    int selectedRow = jTable.getSelectedRow();
                    int selectedColumn = jTable.getSelectedColumn();
                    Object selectedValue = jTable.getValueAt(selectedRow, selectedColumn);
                    ((JComboBox)cellEditor.getComponent()).setModel(new DefaultComboBoxModel(parentCategories.getParentList().toArray()));
                    ((JComboBox)cellEditor.getComponent()).setSelectedItem(selectedValue);
                }
            });
            return cellEditor;

        case 1:
        // The name column and any other index get no editor from here.
        default:
            return null;
        }
    }

    public void loadProperties()
    {
        categories = (CategoryListProvider)context.get("PROP_21_CTGL_DMC_NM");
        parentCategories = (ParentCategoryModel)context.get("PROP_20_PCTGL_DMC_NM");
    }

    public RowTableModel createTableModel(Object obj, JTable jtable)
    {
        return new RowTableModel(obj, jtable) {

            public void reload()
            {
                // Copies the provider's category list into a new Vector; with no source the table
                // is empty.
                if(source == null)
                    setRows(new Vector());
                else
                    setRows(new Vector(((CategoryListProvider)source).getCategoryList()));
            }

            public Object getValueAt(int j, int k)
            {
                // Out-of-range rows and unknown columns read as an empty string.
                if(j < 0 || j >= getRowCount())
                    return "";
                Category category = (Category)rows.elementAt(j);
                switch(k)
                {
                case 0:
                    return category.getParentCategory();

                case 1:
                    return category.getName();
                }
                return "";
            }

            public boolean isCellEditable(int j, int k)
            {
                switch(k)
                {
                case 0:
                    return true;
                }
                return false;
            }

            public void setValueAt(Object value, int j, int k)
            {
                if(j < 0 || j >= getRowCount())
                    return;
                Category category = (Category)rows.elementAt(j);
                switch(k)
                {
                // Only the parent column is written. The value is cast to Category, so the editor
                // must supply Category items, and the enclosing panel's dirty flag is set.
                case 0:
                    category.setParentCategory((Category)value);
                    dirty = true;
                    break;
                }
            }

            {
                ColumnInfo acolumninfo[] = {
                    new ColumnInfo(AppContext.translate("bank.0", "col.parent"), 100, SwingConstants.LEFT), new ColumnInfo(AppContext.translate("bank.0", "col.category"), 150, SwingConstants.LEFT)
                };
                setColumns(new Vector(Arrays.asList(acolumninfo)));
            }
        };
    }

    public RowComparator createComparator()
    {
        return new CategoryComparator(this);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(350, 350);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(350, 350);
    }

    public String toString()
    {
        return "CategoryTablePanel";
    }

    public void onMousePressed(MouseEvent mouseevent)
    {
        CategoryPanel categorypanel = (CategoryPanel)context.get("PROP_CMP_CP");
        // Nothing happens when no category panel is registered under this key.
        if(categorypanel != null)
            categorypanel.editCategory();
    }

    private DefaultCellEditor cellEditor;
    private CategoryListProvider categories;
    private ParentCategoryModel parentCategories;
    private boolean dirty;
}
