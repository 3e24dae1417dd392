package unnamed;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the statement selected in the statement table: the transaction panel (PROP_TP_TP) shows
 * it, and any change of it updates its row through the StatementTableListener. Stored in the
 * context as PROP_SC_SC.
 */
public class StatementController {

    private AppContext context;
    private StatementTableListener listener;
    private AccountPeriod statement;
    private Observer statementObserver = new Observer() {
        public void update(Observable o, Object arg) {
            listener.onRowUpdated((AccountPeriod) arg);
        }
    };

    public StatementController(AppContext context, StatementTableListener listener) {
        this.context = context;
        this.listener = listener;
        context.put("PROP_SC_SC", this);
    }

    /**
     * Lets the listener install its table selection listener, and takes the statement its table
     * selected before: the latest of the account selected in the accounts pane (PROP_AP_AP).
     */
    public void start() {
        listener.addSelectionListener();
        AccountsPanel accounts = (AccountsPanel) context.get("PROP_AP_AP");
        if (accounts != null && accounts.getSelectedAccount() != null)
            select(accounts.getSelectedAccount().getLastPeriod());
    }

    /** Makes the statement (or none) the selected one. */
    public void select(AccountPeriod period) {
        if (statement != null)
            statement.getMonitor().removeObserver("TRANSACTION_LIST", statementObserver);
        statement = period;
        if (statement != null)
            statement.getMonitor().addObserver("TRANSACTION_LIST", statementObserver);
        TransactionPanel transactionPanel = (TransactionPanel) context.get("PROP_TP_TP");
        if (transactionPanel != null)
            transactionPanel.setStatement(statement);
    }

    /** The selected statement, or null. */
    public AccountPeriod getStatement() {
        return statement;
    }
}
