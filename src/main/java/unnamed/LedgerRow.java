package unnamed;

import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * One day of a loan's ledger (AccountSummaryTable): the closing balance of the day, the statement
 * and the transaction of the day, the rate in force and the day's estimated interest; with a
 * linked offset account, the offset balance, the part of it allowed to offset the debt and the
 * interest this saves. Start and end date are the day itself.
 */
public class LedgerRow implements Cloneable {
    private long startDate;
    private long endDate;
    private double balance;
    private LoanStatement statement;
    private LoanTransaction transaction;
    private LoanInterestRate interestRate;
    private double daysInYear;
    private double interest;
    private double offsetBalance;
    private double allowableOffset;
    private double offsetSaving;

    public LedgerRow(long startDate, long endDate, double balance, LoanStatement statement) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.balance = balance;
        this.statement = statement;
    }

    public long getDate() { return startDate; }
    public long getStartDate() { return startDate; }
    public long getEndDate() { return endDate; }
    public double getBalance() { return balance; }
    public LoanStatement getStatement() { return statement; }

    public LoanTransaction getTransaction() { return transaction; }
    public void setTransaction(LoanTransaction transaction) { this.transaction = transaction; }

    /** a copy of this row (the same day and figures) carrying another transaction of the day. */
    public LedgerRow withTransaction(LoanTransaction other) {
        try {
            LedgerRow row = (LedgerRow) clone();
            row.transaction = other;
            return row;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /** the rate in force, or null. */
    public void setInterestRate(LoanInterestRate interestRate) { this.interestRate = interestRate; }

    /** the net rate in force, 0 without one. */
    public double getRate() {
        return interestRate == null ? 0.0 : interestRate.getRate();
    }

    public double getDaysInYear() { return daysInYear; }
    public void setDaysInYear(double daysInYear) { this.daysInYear = daysInYear; }

    /** estimated interest of the day after the offset (negative on a debt). */
    public double getInterest() { return interest; }
    public void setInterest(double interest) { this.interest = interest; }

    /** estimated interest of the day without the offset. */
    public double getInterestBeforeOffset() {
        return interest - offsetSaving;
    }

    public double getOffsetBalance() { return offsetBalance; }
    public void setOffsetBalance(double offsetBalance) { this.offsetBalance = offsetBalance; }

    /** the part of the offset balance that offsets the debt (balance x allowed percent). */
    public double getAllowableOffset() { return allowableOffset; }
    public void setAllowableOffset(double allowableOffset) { this.allowableOffset = allowableOffset; }

    /** interest of the day saved by the allowable offset. */
    public double getOffsetSaving() { return offsetSaving; }
    public void setOffsetSaving(double offsetSaving) { this.offsetSaving = offsetSaving; }
}
