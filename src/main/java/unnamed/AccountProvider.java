package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the account selected in the accounts pane (PROP_AP_AP) and hands it to an
 * AccountListener: the old account is detached, the new one attached and announced.
 */
public class AccountProvider {

    private AppContext context;
    private AccountListener listener;
    private AccountSummary current;

    public AccountProvider(AppContext context, AccountListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Creates the listener's observers and starts following the accounts pane. */
    public void start() {
        listener.createObservers();
        final AccountsPanel accounts = (AccountsPanel) context.get("PROP_AP_AP");
        if (accounts == null)
            return;
        accounts.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting())
                    setCurrent(accounts.getSelectedAccount());
            }
        });
        setCurrent(accounts.getSelectedAccount());
    }

    /** The current account, or null. */
    public AccountSummary current() {
        return current;
    }

    public void setCurrent(AccountSummary account) {
        if (account == current)
            return;
        if (current != null)
            listener.detachAccount(current);
        current = account;
        if (current != null)
            listener.attachAccount(current);
        listener.accountChanged(current);
    }
}
