package unnamed;

import bank.account.Account;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractListModel;

/**
 * List model of the bank accounts held by the account model (PROP_50_ACCL_DMC_NM), read afresh on
 * each call, so it follows a newly opened data file. Registered as PROP_AM_AM; the accounts pane
 * and the account maintenance dialog show it.
 */
public class AccountMaintenanceListModel extends AbstractListModel {

    private AppContext context;
    private Observer changeObserver = new Observer() {
        public void update(Observable o, Object arg) {
            refresh();
        }
    };

    public AccountMaintenanceListModel(AppContext context) {
        this.context = context;
    }

    private List accounts() {
        AccountModel model = (AccountModel) context.get("PROP_50_ACCL_DMC_NM");
        return model == null || model.getAccountList() == null ? java.util.Collections.EMPTY_LIST : model.getAccountList();
    }

    public int getSize() {
        return accounts().size();
    }

    public Object getElementAt(int index) {
        return accounts().get(index);
    }

    /** Tells the lists that show this model to redraw. */
    public void refresh() {
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    /** Redraws the lists whenever the account changes (name, type or balance). */
    public void watch(Account account) {
        account.getMonitor().addObserver("ACCOUNT_NAME", changeObserver);
        account.getMonitor().addObserver("ACCOUNT_TYPE_OR_BALANCE", changeObserver);
    }
}
