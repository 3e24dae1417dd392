package unnamed;

/**
 * What a chart panel is bound to: its title and its data (a FlowData for the flow pie chart).
 */
public class ChartContext {

    private String title;
    private Object data;

    public ChartContext(String title, Object data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() { return title; }

    public Object getData() { return data; }
}
