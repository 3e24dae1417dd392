/*
 * Gives one chosen category to every transaction selected in the transaction panel. show finds the
 * panel and the category list provider in the shared context. It stops with a message when nothing
 * is selected, then offers a combo of all categories. On OK each selected transaction takes the
 * combo's category and fires a change through its monitor. The panel is refreshed once at the end.
 */
package unnamed;

import bank.account.Transaction;
import bank.category.Category;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * Asks for one category and gives it to every transaction selected in the transaction panel.
 * Registered as PROP_TPOTDD_TPOTDD.
 */
public class TransactionPopup {

    private static final String BUNDLE = "bank.16";
    private AppContext context;
    private BaseAppModel frame;

    public TransactionPopup(AppContext context, BaseAppModel frame) {
        this.context = context;
        this.frame = frame;
    }

    public void show() {
        TransactionPanel tp = (TransactionPanel) context.get("PROP_TP_TP");
        List selected = tp == null ? null : tp.getSelectedTransactions();
        // A missing panel and an empty selection end the same way: the information message, and no
        // change.
        if (selected == null || selected.isEmpty()) {
            JOptionPane.showMessageDialog(frame, AppContext.getString(BUNDLE, "popup.none"),
                    AppContext.getString(BUNDLE, "popup.title"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        CategoryListProvider categories = (CategoryListProvider) context.get("PROP_21_CTGL_DMC_NM");
        JComboBox combo = new JComboBox(categories.getCategoryList().toArray());
        // Only the first selection's category is preset; other selected transactions may hold
        // different ones.
        combo.setSelectedItem(((Transaction) selected.get(0)).getCategory());
        Object[] message = {
            AppContext.format(BUNDLE, "popup.prompt", new Object[] {String.valueOf(selected.size())}), combo};
        int rc = JOptionPane.showConfirmDialog(frame, message, AppContext.getString(BUNDLE, "popup.title"),
                JOptionPane.OK_CANCEL_OPTION);
        if (rc != JOptionPane.OK_OPTION)
            return;
        // The combo's item is read inside the loop, but it is one value, so every transaction gets
        // the same category.
        for (int i = 0; i < selected.size(); i++) {
            Transaction t = (Transaction) selected.get(i);
            t.setCategory((Category) combo.getSelectedItem());
            t.getMonitor().fireChanged();
        }
        tp.refresh();
    }
}
