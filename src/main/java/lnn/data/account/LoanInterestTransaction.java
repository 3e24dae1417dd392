package lnn.data.account;

import unnamed.InterestRateUtils;

/**
 * The entry that marks an interest rate in the statement covering the rate's date. Its date is
 * the rate's date and its amount is zero; it is not edited as a transaction.
 */
public class LoanInterestTransaction extends LoanTransaction {
    private LoanInterestRate interestRate;

    public LoanInterestTransaction() {
    }

    public LoanInterestTransaction(LoanInterestRate interestRate) {
        this.interestRate = interestRate;
    }

    public LoanInterestRate getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(LoanInterestRate interestRate) {
        this.interestRate = interestRate;
    }

    public long getDate() {
        return interestRate == null ? super.getDate() : interestRate.getDateMs();
    }

    public String getDesc() {
        return interestRate == null ? super.getDesc() : "Interest rate " + InterestRateUtils.formatRate(interestRate);
    }
}
