package unnamed;

import javax.swing.Action;

/**
 * Toolbar model of the accounts (PROP_MSCA_ATMCHMS): maintain accounts and show or hide the
 * accounts pane, run as the menu items of those names.
 */
public class AccountToolBarModel extends CategoryToolBarModel {

    public AccountToolBarModel(AppContext context, ModelRegistry dataSource, AppContext resources) {
        super(context, dataSource, resources);
    }

    public Action[] createActions() {
        return menuActions(new String[] {"APA_ANA", "DisplayAccounts"});
    }
}
