package unnamed;

import bank.category.Category;

/**
 * An event of an account period (the generic transaction of both programs): date, sort order
 * within the day, description, amount and category. A JavaBean persisted with XMLEncoder.
 */
public class AccountEvent {

    private long date;
    private int sortOrder;
    private String desc;
    private double amount;
    private Category category;
    private transient ChangeMonitor monitor = new ChangeMonitor(this);

    public AccountEvent() {
    }

    public long getDate() { return date; }
    public void setDate(long date) { this.date = date; }

    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }

    public Category getCategory() { return category; }
    public void setCategory(Category category) { this.category = category; }

    public ChangeMonitor getMonitor() { return monitor; }

    public String toString() {
        return desc == null ? "" : desc;
    }
}
