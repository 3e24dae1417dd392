package unnamed;

import bank.account.Transaction;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The transaction card: the transactions of the selected statement in a TransactionTable, under a
 * header with the transaction toolbar, and a status line counting the rows (and the selection
 * with its total amount).
 */
public class TransactionPanel extends JPanel {

    private static final String BUNDLE = "bank.16";
    private AppContext context;
    private TransactionTable table;
    private JLabel headerLabel;
    private JLabel statusLabel;
    private AccountPeriod statement;

    public TransactionPanel(AppContext context) {
        this.context = context;
        table = new TransactionTable(context, null, this);
        table.loadCategories();
        headerLabel = new JLabel();
        Font f = headerLabel.getFont();
        headerLabel.setFont(new Font(f.getName(), Font.BOLD, (int) (f.getSize() * AppContext.getScale("user.title.size"))));
        statusLabel = new JLabel(" ");
        statusLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        JToolBar bar = ((StatementToolBarModel) context.get("PROP_MSCA_AMS")).getTransactionToolBar();
        setLayout(new BorderLayout());
        add(new HeaderPanel(headerLabel, bar), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        table.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                handleTableClick();
            }
        });
        // Listeners hear of new rows last added first: the table is added again after the status
        // line, so it has dropped its old selection when the status line counts the rows.
        TableModel model = table.getTable().getModel();
        model.removeTableModelListener(table.getTable());
        model.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                handleTableClick();
            }
        });
        model.addTableModelListener(table.getTable());
        StatementController sc = (StatementController) context.get("PROP_SC_SC");
        setStatement(sc == null ? null : sc.getStatement());
    }

    /** Shows the transactions of the statement (none for null). */
    public void setStatement(AccountPeriod statement) {
        this.statement = statement;
        table.setData(statement);
        headerLabel.setText(AppContext.getString(BUNDLE, "header") + (statement == null ? "" : statement.toString()));
    }

    public AccountPeriod getStatement() {
        return statement;
    }

    /**
     * Shows the statement selected in the statement table now, after giving each of its
     * transactions without a category the first category whose wildcards match its description.
     */
    public void update() {
        StatementController sc = (StatementController) context.get("PROP_SC_SC");
        AccountPeriod s = sc == null ? null : sc.getStatement();
        CategoryListProvider categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        if (s != null && categories != null) {
            for (int i = 0; i < s.getNumOfEvents(); i++) {
                AccountEvent t = (AccountEvent) s.getEventList().get(i);
                if (t.getCategory() == null)
                    t.setCategory(categories.getCategoryList().findMatch(t.getDesc()));
            }
        }
        setStatement(s);
    }

    /** Reads the rows of the statement again. */
    public void refresh() {
        table.refresh();
    }

    /** Starts choosing the category of the selected transaction in its combo box. */
    public void chooseCategory() {
        int row = table.getSelectedRow();
        if (row < 0)
            return;
        table.getTable().editCellAt(row, table.getTable().convertColumnIndexToView(4));
        if (table.getTable().getEditorComponent() != null)
            table.getTable().getEditorComponent().requestFocusInWindow();
    }

    /** Updates the status line: row count, selected count and their total. */
    public void handleTableClick() {
        List selected = getSelectedTransactions();
        double total = 0;
        for (int i = 0; i < selected.size(); i++)
            total += ((Transaction) selected.get(i)).getAmount();
        statusLabel.setText(AppContext.format(BUNDLE, "status", new Object[] {
            String.valueOf(table.getRowCount()), String.valueOf(selected.size()), AppContext.formatMoney(total)}));
    }

    /** The selected transactions, in table order. */
    public List getSelectedTransactions() {
        List list = new ArrayList();
        int[] rows = table.getSelectedRows();
        for (int i = 0; i < rows.length; i++)
            list.add(table.getRowObject(rows[i]));
        return list;
    }

    public TransactionTable getTransactionTable() {
        return table;
    }

    public String toString() {
        return "TransactionPanel";
    }
}
