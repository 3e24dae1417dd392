package unnamed;

/**
 * A balance at a date (one point of a loan's balance timeline).
 */
public class BalancePoint {
    private long dateMs;
    private double balance;

    public BalancePoint(long dateMs, double balance) {
        this.dateMs = dateMs;
        this.balance = balance;
    }

    public long getDateMs() {
        return dateMs;
    }

    public double getBalance() {
        return balance;
    }
}
