package unnamed;

/**
 * The in/out-flow chart switch (PROP_CHRTFCD) as the report panels read it; it starts from the
 * setting user.chart.inout.flows.
 */
public class ChartOption extends ChartFlagProperty {

    public ChartOption(AppContext context) {
        super(!"false".equals(context.getSetting("user.chart.inout.flows")));
    }

    public boolean isSelected() { return isSet(); }

    public void setSelected(boolean selected) { setSet(selected); }
}
