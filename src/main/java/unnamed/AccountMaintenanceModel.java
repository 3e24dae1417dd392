/*
 * Builds and runs the account maintenance dialog. show lazily creates a dialog around a
 * single-selection list of the shared account list model, with Add, Edit and Close buttons, and a
 * double click also edits. Add and Edit both go through editValues, which asks in a modal confirm
 * dialog and writes to the account only after OK with a non-blank name. A new account is then
 * added to the account model and selected in the accounts pane.
 */
package unnamed;

import bank.account.Account;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Account maintenance (PROP_AMD_AMD): a dialog listing the accounts with Add and Edit. An account
 * has a name, a type (from the account.typeN settings, PROP_ACCNT_TYP_LST) and whether its
 * balances display positive (a new account takes its type's default).
 */
public class AccountMaintenanceModel {

    private static final String BUNDLE = "bank.17";
    private AppContext context;
    private BaseAppModel frame;
    private BaseDialog dialog;
    private JList list;

    public AccountMaintenanceModel(AppContext context, BaseAppModel frame) {
        this.context = context;
        this.frame = frame;
    }

    private AccountMaintenanceListModel listModel() {
        return (AccountMaintenanceListModel) context.get("PROP_AM_AM");
    }

    /**
     * The dialog and list are built on the first call only and reused, so later calls just show
     * the dialog again. The list shares the PROP_AM_AM model with the accounts pane, so both show
     * the same accounts.
     */
    public void show() {
        if (dialog == null) {
            dialog = new BaseDialog(context, frame, AppContext.getString(BUNDLE, "maintain.title"));
            list = new JList(listModel());
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2)
                        editAccount();
                }
            });
            JScrollPane scroll = new JScrollPane(list);
            scroll.setPreferredSize(new Dimension(300, 200));
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(scroll, BorderLayout.CENTER);
            dialog.buttonPanel.add(button("add.btn", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addAccount();
                }
            }));
            dialog.buttonPanel.add(button("edit.btn", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    editAccount();
                }
            }));
            dialog.buttonPanel.add(button("close.btn", dialog.closeListener));
        }
        dialog.show();
    }

    private JButton button(String key, ActionListener l) {
        JButton b = new JButton(AppContext.getString(BUNDLE, key));
        b.addActionListener(l);
        return b;
    }

    /** Asks for a new account and adds it to the account model, then selects it in the pane. */
    public void addAccount() {
        // The blank account reaches the account model only when editValues returns true, so a
        // cancelled dialog leaves the model unchanged.
        Account a = new Account();
        if (!editValues(a, true))
            return;
        ((AccountModel) context.get("PROP_50_ACCL_DMC_NM")).addAccount(a);
        // Selecting it in the pane fires the pane's selection listeners, such as the one
        // AccountProvider adds, so the followed account becomes the new one; with no pane
        // registered the account is only added.
        AccountsPanel pane = (AccountsPanel) context.get("PROP_AP_AP");
        if (pane != null)
            pane.setSelectedAccount(a);
    }

    /** Edits the account selected in the list and tells its observers. */
    public void editAccount() {
        // list is set only by show(), so this relies on the dialog having been built; with nothing
        // selected it returns without asking.
        Account a = (Account) list.getSelectedValue();
        if (a == null || !editValues(a, false))
            return;
        a.getMonitor().notifyChanged();
        listModel().refresh();
    }

    /** Asks name, type and display sign until the name is not empty; false when cancelled. */
    private boolean editValues(Account a, boolean isNew) {
        AccountTypeList types = (AccountTypeList) context.get("PROP_ACCNT_TYP_LST");
        InputField name = new InputField(25);
        name.setText(a.getName() == null ? "" : a.getName());
        final JComboBox type = new JComboBox(types.getSortedAccountTypes().toArray());
        // A new account starts at the default type and that type's display sign; an existing one
        // starts at its own type and its stored sign.
        AccountType current = isNew ? types.getDefaultType() : types.getAccountType(a.getAccountTypeId());
        type.setSelectedItem(current);
        final JCheckBox positive = new JCheckBox(AppContext.getString(BUNDLE, "positive.txt"),
                isNew ? current != null && current.isDisplayPositiveBalances() : a.isDisplayPositiveBalances());
        // Only for a new account does picking a type reset the check box to that type's default,
        // so switching to a type whose default balance is "positive" ticks it; an existing account
        // keeps the sign already chosen.
        if (isNew) {
            type.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    positive.setSelected(((AccountType) type.getSelectedItem()).isDisplayPositiveBalances());
                }
            });
        }
        DialogPanel panel = new DialogPanel();
        panel.addField(AppContext.getString(BUNDLE, "name.txt"), name);
        panel.addField(AppContext.getString(BUNDLE, "type.txt"), type);
        panel.addComponent(positive);
        String title = AppContext.getString(isNew ? "entry.dlg.add.mode" : "entry.dlg.edit.mode")
                + AppContext.getString(BUNDLE, "account.title");
        // The same panel is shown again after the warning, so typed values survive, and a name of
        // only spaces counts as empty; Cancel or closing the window returns false before any
        // setter runs.
        while (true) {
            int rc = JOptionPane.showConfirmDialog(dialog, panel, title, JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.PLAIN_MESSAGE);
            if (rc != JOptionPane.OK_OPTION)
                return false;
            if (name.getText().trim().length() > 0)
                break;
            JOptionPane.showMessageDialog(dialog, AppContext.getString(BUNDLE, "dlg.missing.name"),
                    title, JOptionPane.WARNING_MESSAGE);
        }
        // The name is stored trimmed; a null selected type clears the account's type id.
        a.setName(name.getText().trim());
        AccountType t = (AccountType) type.getSelectedItem();
        a.setAccountTypeId(t == null ? null : t.getId());
        a.setDisplayPositiveBalances(positive.isSelected());
        return true;
    }
}
