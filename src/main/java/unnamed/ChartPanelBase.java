package unnamed;

/**
 * Base of the chart panels (FlowPieChartPanel): bound to a ChartContext (title and data) in the
 * running program's context (localizer), it draws into its own chart window (chartPanel) and
 * redraws when a display option changes or the refresh command runs.
 */
public abstract class ChartPanelBase extends ChartDialogModel {

    protected ChartWindow chartPanel;
    protected AppContext localizer;
    protected ChartContext resources;

    /** Binds the data and makes the chart window. */
    public void bindData(AppContext localizer, ChartContext cd) {
        this.localizer = localizer;
        this.context = localizer;
        this.resources = cd;
        this.title = cd.getTitle();
        chartPanel = new ChartWindow(localizer, this);
        dialog = chartPanel;
    }

    /** Whether this chart is offered in the given program. */
    public boolean isEnabledFor(AppContext localizer) {
        return true;
    }

    public abstract boolean hasData();

    public boolean isChartAvailable() {
        return hasData();
    }

    /**
     * The chart dialog with the two calls the chart panels make: reload (the option boxes follow
     * the options) and rebuild (the chart is drawn again).
     */
    public static class ChartWindow extends ChartDialog {

        public ChartWindow(AppContext context, ChartDialogModel model) {
            super(context, model);
        }

        public void reload() {
            refreshOptionBoxes();
        }

        public void rebuild() {
            updateChart();
        }
    }
}
