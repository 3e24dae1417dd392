package unnamed;

import javax.swing.Action;

/**
 * Toolbar model of the data trail (PROP_MSCA_TRLDMS): import a file and run the export command,
 * as the menu items of those names.
 */
public class DataTrailToolBarModel extends CategoryToolBarModel {

    public DataTrailToolBarModel(AppContext context, ModelRegistry dataSource, AppContext resources) {
        super(context, dataSource, resources);
    }

    public Action[] createActions() {
        return menuActions(new String[] {"FileImport", "RunExport"});
    }
}
