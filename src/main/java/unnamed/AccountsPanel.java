/*
 * Builds the left-hand accounts pane: a titled, scrolling single-selection list over the shared
 * PROP_AM_AM model, whose renderer writes each account's name and its last closing balance.
 * Additions to the account list refresh it, and the selection is exposed so other code can read,
 * set or listen to it.
 */
package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * The accounts pane at the left of the main window: lists the accounts of the account model with
 * their latest closing balance (in the account's display sign). The selected account is the one
 * the statement panel shows (see AccountProvider).
 */
public class AccountsPanel extends JPanel {

    private AppContext context;
    private AccountMaintenanceListModel listModel;
    private JList list;

    public AccountsPanel(AppContext context) {
        this.context = context;
        listModel = (AccountMaintenanceListModel) context.get("PROP_AM_AM");
        list = new JList(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Rendering an account also registers it with the list model, so later name, type or
        // balance changes redraw the list. The balance is the last statement's closing balance
        // times the account's display sign, so -250.00 with sign -1 shows as 250.00; without a
        // statement only the name shows.
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object value, int index,
                    boolean isSelected, boolean hasFocus) {
                super.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
                Account a = (Account) value;
                listModel.watch(a);
                Statement last = a.getLastStatement();
                String balance = last == null ? "" : "  " + AppContext.formatMoney(
                        AccountUtils.getDisplaySign(AccountsPanel.this.context, a) * last.getClosingBalance());
                setText(a.getName() + balance);
                return this;
            }
        });
        // AccountModel.addAccount notifies this observer, so a new account appears in the pane
        // without reopening it.
        AccountModel model = (AccountModel) context.get("PROP_50_ACCL_DMC_NM");
        if (model != null && model.getAccountList() != null) {
            model.getAccountList().addDataChangeObserver(new Observer() {
                public void update(Observable o, Object arg) {
                    listModel.refresh();
                }
            });
        }
        JLabel header = new JLabel(AppContext.getString("bank.17", "header"));
        header.setFont(header.getFont().deriveFont(Font.BOLD));
        header.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        setLayout(new BorderLayout());
        add(header, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        // The first account is preselected so code that reads the selection at start, such as
        // AccountProvider.start, finds one.
        if (listModel.getSize() > 0)
            list.setSelectedIndex(0);
    }

    /** The selected account, or null. */
    public Account getSelectedAccount() {
        return (Account) list.getSelectedValue();
    }

    public void setSelectedAccount(Account account) {
        list.setSelectedValue(account, true);
    }

    public void addListSelectionListener(ListSelectionListener l) {
        list.addListSelectionListener(l);
    }

    /**
     * The width is fixed at 200 whatever the contents; the height is left to the layout.
     */
    public Dimension getPreferredSize() {
        return new Dimension(200, super.getPreferredSize().height);
    }

    /** Keeps the pane readable when the split pane lays out a narrow window. */
    public Dimension getMinimumSize() {
        return new Dimension(150, 0);
    }

    public String toString() {
        return "AccountsPanel";
    }
}
