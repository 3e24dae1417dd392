package unnamed;

/**
 * A switch stored in the context for the charts (PROP_CHRTFCD): when set, the comparison chart
 * splits values into in/out-flow series and the flow pie chart is offered.
 */
public class ChartFlagProperty {

    private boolean set;

    public ChartFlagProperty(boolean set) {
        this.set = set;
    }

    public boolean isSet() { return set; }

    public void setSet(boolean set) { this.set = set; }
}
