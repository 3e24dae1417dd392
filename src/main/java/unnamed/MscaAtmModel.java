package unnamed;

import javax.swing.Action;

/**
 * Toolbar model of the accounts (PROP_MSCA_ATMCHMS): maintain accounts and show or hide the
 * accounts pane, run as the menu items of those names.
 */
public class MscaAtmModel extends MscaCashModel {

    public MscaAtmModel(AppContext context, SessionEvent dataSource, AppContext resources) {
        super(context, dataSource, resources);
    }

    public Action[] createActions() {
        return menuActions(new String[] {"APA_ANA", "DisplayAccounts"});
    }
}
