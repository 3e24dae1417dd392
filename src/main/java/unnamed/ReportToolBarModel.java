package unnamed;

import javax.swing.Action;

/**
 * Toolbar model of the reports (PROP_MSCA_RPTMS): the report and chart menu items.
 */
public class ReportToolBarModel extends CategoryToolBarModel {

    public ReportToolBarModel(AppContext context, ModelRegistry dataSource, AppContext resources) {
        super(context, dataSource, resources);
    }

    public Action[] createActions() {
        return menuActions(new String[] {"YearlyCategoryDetail", "YearTotals", "CategoryPeriod", "ChartRefresh"});
    }
}
