package unnamed;

/**
 * One slice of a flow pie: a category name and the amount that flowed (a positive size).
 */
public class FlowEntry {

    private String name;
    private double value;

    public FlowEntry(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public double getValue() { return value; }

    public String toString() { return name + " " + value; }
}
