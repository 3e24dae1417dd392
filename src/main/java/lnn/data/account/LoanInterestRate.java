package lnn.data.account;

import unnamed.AccountPeriod;
import unnamed.ChangeMonitor;

/**
 * An interest rate of a loan from a date on: rate = gross rate - discount, the rate on positive
 * balances, and a penalty rate charged on the part of the debt beyond a start amount. Rates are
 * yearly percent points (6.5 is 6.5 %). Its interest transaction sits in the statement (period)
 * covering its date.
 */
public class LoanInterestRate {
    private long dateMs;
    private double grossRate;
    private double discount;
    private double positiveBalRate;
    private double penaltyRate;
    private double penaltyRateStartAmount;
    private AccountPeriod period;
    private LoanInterestTransaction interestTransaction = new LoanInterestTransaction(this);
    private LoanAccount account;
    private transient ChangeMonitor monitor = new ChangeMonitor(this);

    public LoanInterestRate() {
    }

    /** a copy of ir for account, without a period. */
    public LoanInterestRate(LoanInterestRate ir, LoanAccount account) {
        this.dateMs = ir.dateMs;
        this.grossRate = ir.grossRate;
        this.discount = ir.discount;
        this.positiveBalRate = ir.positiveBalRate;
        this.penaltyRate = ir.penaltyRate;
        this.penaltyRateStartAmount = ir.penaltyRateStartAmount;
        this.account = account;
    }

    public long getDateMs() { return dateMs; }
    public void setDateMs(long dateMs) { this.dateMs = dateMs; }

    public double getGrossRate() { return grossRate; }
    public void setGrossRate(double grossRate) { this.grossRate = grossRate; }

    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }

    /** the net rate: gross rate - discount. */
    public double getRate() {
        return grossRate - discount;
    }

    public double getPositiveBalRate() { return positiveBalRate; }
    public void setPositiveBalRate(double positiveBalRate) { this.positiveBalRate = positiveBalRate; }

    public double getPenaltyRate() { return penaltyRate; }
    public void setPenaltyRate(double penaltyRate) { this.penaltyRate = penaltyRate; }

    public double getPenaltyRateStartAmount() { return penaltyRateStartAmount; }
    public void setPenaltyRateStartAmount(double amount) { this.penaltyRateStartAmount = amount; }

    /** true when a penalty rule is set. */
    public boolean penaltyRatesApply() {
        return penaltyRate != 0.0 && penaltyRateStartAmount > 0.0;
    }

    public AccountPeriod getPeriod() { return period; }
    public void setPeriod(AccountPeriod period) { this.period = period; }

    public LoanInterestTransaction getInterestTransaction() { return interestTransaction; }
    public void setInterestTransaction(LoanInterestTransaction t) { this.interestTransaction = t; }

    public LoanAccount getAccount() { return account; }
    public void setAccount(LoanAccount account) { this.account = account; }

    public ChangeMonitor getMonitor() { return monitor; }
}
