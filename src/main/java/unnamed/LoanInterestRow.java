package unnamed;

import java.util.Iterator;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

/**
 * The interest check of one loan statement: interest charged (transactions in the interest
 * category), estimated interest (the sum of the daily interest) and their difference, flagged when
 * the difference is beyond the tolerance. Start and end date are the statement's.
 */
public class LoanInterestRow extends LedgerRow {
    private double interestPaid;
    private double estimatedInterest;
    private double tolerance;

    public LoanInterestRow(LoanStatement statement, double interestPaid, double estimatedInterest, double tolerance) {
        super(statement.getStartDateMs(), statement.getEndDateMs(), statement.getClosingBalance(), statement);
        this.interestPaid = interestPaid;
        this.estimatedInterest = estimatedInterest;
        this.tolerance = tolerance;
    }

    public double getInterestPaid() { return interestPaid; }
    public double getEstimatedInterest() { return estimatedInterest; }

    /** interest paid - estimated interest. */
    public double getInterestDifference() {
        return interestPaid - estimatedInterest;
    }

    /** true when the difference is beyond the tolerance. */
    public boolean isFlagged() {
        return Math.abs(AppContext.round(getInterestDifference(), 2)) > tolerance;
    }

    /**
     * true when the statement of account ending the day before this one closes with a balance
     * other than this statement's opening balance; false for a row already flagged (isFlagged),
     * so that a statement counts once.
     */
    public boolean isFlaggedFor(LoanAccount account) {
        if (isFlagged()) {
            return false;
        }
        for (Iterator it = account.getPeriodList().iterator(); it.hasNext();) {
            AccountPeriod p = (AccountPeriod) it.next();
            if (p.getEndDateMs() == DateUtil.addDays(getStatement().getStartDateMs(), -1)) {
                return AppContext.round(p.getClosingBalance(), 2) != AppContext.round(getStatement().getOpeningBalance(), 2);
            }
        }
        return false;
    }
}
