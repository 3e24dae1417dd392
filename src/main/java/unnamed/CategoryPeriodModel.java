package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The category comparison of one account (Reports menu, PROP_CTCD_PERDCMD): the chosen account's
 * category totals of a year beside the year before, taken from the account's own periods.
 */
public class CategoryPeriodModel extends YearlyCategoryDetailModel {

    private JComboBox accounts = new JComboBox();
    private boolean filling;

    public CategoryPeriodModel(AppContext context, BaseAppModel app) {
        super(context, app);
        accounts.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!filling && dialog != null && dialog.isVisible()) {
                    reload();
                }
            }
        });
    }

    protected String getBundle() { return "cpd"; }

    protected AccountSummary getAccount() {
        return (AccountSummary) accounts.getSelectedItem();
    }

    /** Lists the accounts (keeping the chosen one) before the totals are computed. */
    public void show() {
        Object chosen = accounts.getSelectedItem();
        List list = ((AccountListHolder) context.get("PROP_ACCLST_HLD")).getAccounts();
        filling = true;
        accounts.removeAllItems();
        for (Iterator i = list.iterator(); i.hasNext();) {
            accounts.addItem(i.next());
        }
        if (chosen != null) {
            accounts.setSelectedItem(chosen);
        }
        filling = false;
        super.show();
    }

    protected void addSelectors(JPanel north) {
        north.add(new JLabel(AppContext.getString("cpd", "lbl.account")));
        north.add(accounts);
        super.addSelectors(north);
    }
}
