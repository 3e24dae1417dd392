/*
 * Shows a Statement's transactions in a sortable table with five columns: date, description,
 * negative amount, positive amount and category. The row model listens to the statement's
 * TRANSACTION_LIST monitor and reloads rows from its transaction list. Only the category column is
 * editable, through a combo box filled from the CategoryListProvider in the context. The renderer
 * colours matched and unmatched rows with preference colours and shows a click hint in an
 * unmatched row's category cell. Mouse presses and chosen categories are passed on to the
 * TransactionPanel registered under PROP_TP_TP.
 */
package unnamed;

import bank.account.Statement;
import bank.account.Transaction;
import bank.category.Category;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/*
 * Table panel listing the transactions of a statement
 */
public class TransactionTable extends BaseTablePanel {

    // Instance data
    private DefaultCellEditor cellEditor;
    /**
     * Set by loadCategories. createCellEditor dereferences it, so loadCategories must run before
     * the category editor is built.
     */
    private CategoryListProvider categories;
    private Color matchColor;
    private Color noMatchColor;

    //==========================================================
    // Constructors
    //==========================================================

    public TransactionTable(AppContext al, Object model, JComponent owner) {

        super(al, model, owner);

        // The renderer checks both colours for null and falls back to its own foreground.
        matchColor = Colors.parse(al.getPreference("user.tran.match.color"));
        noMatchColor = Colors.parse(al.getPreference(
                                        "user.tran.no.match.color"));
    }

    public void loadCategories() {
        // The lookup is repeated on the next call only while the field is still null.
        if (categories == null) {
            categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        }
    }

    public BaseTablePanel.RowTableModel createTableModel(Object model, JTable table) {

        // Create new model
        return new BaseTablePanel.RowTableModel(model, table) {

            {

                // The column order here fixes the indexes 0 to 4 used by getValueAt, setValueAt,
                // the comparator, the renderer and createCellEditor.
                String keyPrefix = ColumnInfo.keyPrefix(getTitleContext(TransactionTable.this), "bank.16");

                ColumnInfo[] cols = {
                                        new ColumnInfo(keyPrefix + "col.date",
                                                       getDateColumnContext(TransactionTable.this).getString("bank.16",
                                                               "col.date"), 80, SwingConstants.CENTER, false),
                                        new ColumnInfo(keyPrefix + "col.desc",
                                                       getDescColumnContext(TransactionTable.this).getString("bank.16",
                                                               "col.desc"), 200, SwingConstants.LEFT, true),
                                        new ColumnInfo(keyPrefix + "col.amount.neg",
                                                       getNegColumnContext(TransactionTable.this).getString("bank.16",
                                                               "col.amount.neg"), 80, SwingConstants.RIGHT,
                                                       true),
                                        new ColumnInfo(keyPrefix + "col.amount.pos",
                                                       getPosColumnContext(TransactionTable.this).getString("bank.16",
                                                               "col.amount.pos"), 80, SwingConstants.RIGHT,
                                                       true),
                                        new ColumnInfo(keyPrefix + "col.catg",
                                                       getCatgColumnContext(TransactionTable.this).getString("bank.16",
                                                               "col.catg"), 160, SwingConstants.LEFT, true)
                                    };

                setColumns(new Vector(Arrays.asList(cols)));
            }

            public String toString() {

                return "TTP TransactionTableData (displaying " + getColumns() +
                       ")";
            }

            // Moves the shared listener from the old statement to the new one, so only the current
            // statement's transaction-list events reach this model. The source must be a Statement
            // or null.
            public void setSource(Object model) {

                // Unmonitor previous
                if (source != null) {
                    ((Statement) source).getMonitor().removeListener("TRANSACTION_LIST",
                            getListener());
                }

                source = model;

                // Monitor new
                if (source != null) {
                    ((Statement) source).getMonitor().addListener("TRANSACTION_LIST",
                            getListener());
                }
            }

            // The transaction list is copied into a new Vector, so later changes to the
            // statement's list do not alter the rows until the next reload.
            public void reload() {

                // Clear and build new data
                if (source == null) {
                    setRows(new Vector());
                } else {
                    setRows(new Vector(((Statement) source).getTransactionList()));
                }
            }

            // TableModel interface implementations

            public Object getValueAt(int row, int column) {

                // Out-of-range rows give an empty string instead of throwing.
                if ((row < 0) || (row >= getRowCount())) {
                    return "";
                }

                Transaction ti = (Transaction) rows.elementAt(
                                         row);
                switch (column) {
                case 0:

                    // getDate is wrapped in a Date and formatted with the context's date format.
                    return (getDateCellContext(TransactionTable.this).getDateFormat()).format(new Date(ti.getDate()));
                case 1:
                    return ti.getDesc();
                case 2:
                    // Each amount fills at most one of columns 2 and 3: negatives go in 2,
                    // positives in 3. An amount that neither test accepts leaves both blank.
                    if (AppContext.isNegative(ti.getAmount())) {
                        return getNegCellContext(TransactionTable.this).formatNegative(
                                       ti.getAmount());
                    } else {
                        return "";
                    }
                case 3:
                    if (AppContext.isPositive(ti.getAmount())) {
                        return getPosCellContext(TransactionTable.this).formatPositive(
                                       ti.getAmount());
                    } else {
                        return "";
                    }
                case 4:
                    return ti.getCategory();
                default:
                    return "";
                }
            }

            public boolean isCellEditable(int row, int column) {

                // Only the category column is editable, which matches the editor createCellEditor
                // supplies for column 4.
                if (column == 4) {
                    return true;
                }
                return false;
            }

            public void setValueAt(Object o, int row, int column) {

                if ((row < 0) || (row >= getRowCount())) {
                    return;
                }

                Transaction ti = (Transaction) rows.elementAt(
                                         row);

                // Stores the category, redraws the row, then fires the transaction's change. The
                // TransactionPanel refresh runs only for a non-null category when the panel is
                // registered. A value that is not a Category throws ClassCastException.
                if (column == 4) {
                    ti.setCategory((Category) o);
                    TransactionTable.this.updateRow(ti);
                    ti.getMonitor().fireChanged();
                    if (o != null) {
                        TransactionPanel tp = (TransactionPanel) getPanelContext(TransactionTable.this).get(
                                                      "PROP_TP_TP");
                        if (tp != null) {
                            tp.refresh();
                        }
                    }
                } else {
                    return;
                }
            }
        };
    }

    public RowComparator createComparator() {
        return new TransactionComparator(this);
    }

    public boolean isSortable() {
        return true;
    }

    /**
     * Each call builds a new renderer. Its borders, fonts and hint text are built once in the
     * initializer.
     */
    public TableCellRenderer createCellRenderer(int col) {

        return new BaseCellRenderer() {

            public Border matchBorder;
            public Border noMatchBorder;
            public Font italicFont;
            public Font boldFont;
            public String clickMsg;

            {

                Color c;

                // A missing preference colour falls back to the renderer's foreground for the
                // border.
                c = getMatchColor(TransactionTable.this) ==
                    null ? getForeground() : getMatchColor(TransactionTable.this);
                matchBorder = wrapBorder(new LineBorder(c, 1,
                        true));

                c = getNoMatchColor(TransactionTable.this) ==
                    null ? getForeground() : getNoMatchColor(TransactionTable.this);
                noMatchBorder = wrapBorder(new LineBorder(c, 1,
                        true));

                Font f = getFont();

                italicFont = new Font(f.getName(), Font.ITALIC, f.getSize());
                boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
                clickMsg = getClickMsgContext(TransactionTable.this).getString("bank.16",
                                "catg.click.msg");
            }

            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                    boolean hasFocus, int row, int column) {

                // The base call sets the text and the default look first, and the changes below
                // override them.
                super.getTableCellRendererComponent(table, value, isSelected,
                                                    hasFocus, row, column);
                Transaction ti = (Transaction) getRowObject(
                                         row);

                // Selected rows keep the selection colours. Only unselected rows get the match
                // colours and the no-match border.
                if (!isSelected) {
                    if (ti.isMatched()) {
                        if (getMatchColor(TransactionTable.this) != null) {
                            setForeground(getMatchColor(TransactionTable.this));
                        }
                    } else {
                        if (getNoMatchColor(TransactionTable.this) !=
                            null) {
                            setForeground(getNoMatchColor(TransactionTable.this));
                        }
                        if (column == 4) {
                            setBorder(noMatchBorder);
                        }
                    }
                }

                // Show the click hint in the category column of unmatched rows
                if ((column == 4) && !ti.isMatched()) {
                    // This applies to selected rows too, replacing the category text with the
                    // hint.
                    setText(clickMsg);
                    setFont(italicFont);
                }

                return this;
            }
        };
    }

    public TableCellEditor createCellEditor(int col) {

        // Builds a non-editable combo box of the current categories that shows up to 15 entries at
        // once. The observer installs a new model in the stored cellEditor whenever the category
        // list changes.
        if (col == 4) {
            JComboBox cb = new JComboBox(
                    categories.getCategoryList().toArray());

            cb.setEditable(false);
            cb.setMaximumRowCount(15);

            prepareComboBox(cb);

            cellEditor = new DefaultCellEditor(cb);

            // Refresh the choices when the category list changes
            categories.addListObserver(new Observer() {

                public void update(Observable o, Object arg) {
                    ((JComboBox) getCellEditor(TransactionTable.this).getComponent()).setModel(
                            new DefaultComboBoxModel(getCategories(TransactionTable.this).getCategoryList().toArray()));
                }
            });
            return cellEditor;
        } else {
            return null;
        }
    }

    public Dimension getPreferredSize() {

        // The height is fixed at 500, and the width comes from the inherited preferredWidth.
        return new Dimension(preferredWidth, 500);
    }

    public void onMousePressed(MouseEvent e) {

        // Presses are ignored while the delegate under PROP_FRM_AF reports it is busy.
        if (((BankAppDelegate) context.get(
                     "PROP_FRM_AF")).isBusy()) {
            return;
        }

        TransactionPanel tp = (TransactionPanel) context.get(
                                      "PROP_TP_TP");

        if (tp != null) {
            tp.handleTableClick();
        }
    }

    /**
     * These static accessors let the anonymous model, renderer and observer reach this panel's
     * colours, context, categories and editor.
     */
    public static Color getMatchColor(TransactionTable o) {
		return o.matchColor;
	}


    public static Color getNoMatchColor(TransactionTable o) {
		return o.noMatchColor;
	}


    public static AppContext getClickMsgContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getTitleContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getDateColumnContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getDescColumnContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getNegColumnContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getPosColumnContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getCatgColumnContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getDateCellContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getNegCellContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getPosCellContext(TransactionTable o) {
		return o.context;
	}


    public static AppContext getPanelContext(TransactionTable o) {
		return o.context;
	}


    public static CategoryListProvider getCategories(TransactionTable o) {
		return o.categories;
	}


    public static DefaultCellEditor getCellEditor(TransactionTable o) {
		return o.cellEditor;
	}
}
