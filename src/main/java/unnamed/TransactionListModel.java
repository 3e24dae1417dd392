package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * List of the next steps of the bank program (add account, add statement, view statements, view
 * transactions) under their texts; run(i) runs the menu item of step i. Without accounts the
 * add-account step is left out. Registered as PROP_TL_TL.
 */
public class TransactionListModel extends AbstractListModel {

    private AppContext context;
    private List names = new ArrayList();
    private List texts = new ArrayList();

    public TransactionListModel(AppContext context, BaseAppModel frame, boolean includeAccounts,
            String addAccount, String addStatement, String viewStatements, String viewTransactions) {
        this.context = context;
        if (includeAccounts)
            add("APA_ANA", addAccount);
        add("APA_SNA", addStatement);
        add("APA_VSA", viewStatements);
        add("APA_VTA", viewTransactions);
    }

    private void add(String name, String text) {
        names.add(name);
        texts.add(text);
    }

    public int getSize() {
        return texts.size();
    }

    public Object getElementAt(int index) {
        return texts.get(index);
    }

    /** Runs the step as its menu item would. */
    public void run(int index) {
        ((MainMenuModel) context.get("PROP_MS_AMS")).run((String) names.get(index));
    }
}
