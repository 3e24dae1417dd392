package unnamed;

/**
 * The plan figures the plan screen hands to all three comparison tables, filled from the
 * PayoutPlanResult of validatePlan and the screen's target rate, repayment and split choice.
 */
public class PayoutPlanValues extends PlanFigures {

    /** no plan: the tables show empty. */
    public PayoutPlanValues() {
    }

    public PayoutPlanValues(PayoutPlanResult result, int scenario, double targetRate, double repayment,
            boolean split, int newPaymentsPerYear) {
        LoanAccountUtils.LoanSummary summary = result.summary;
        // term and rate tables
        valid = true;
        openDate = result.balanceDate;
        startDate = summary.stD;
        originalTerm = summary.lT;
        compounding = result.paymentsPerYear;
        targetTerm = result.target;
        this.scenario = scenario;
        method = result.account.getPaymentType() == 0 && result.elapsedYears < result.account.getInterestOnlyYears() ? 1 : 0;
        this.targetRate = targetRate;
        // shared
        principal = result.balance;
        originalRate = result.rate;
        endDate = summary.enD;
        // repayment table: its plan starts at the balance date and counts from the loan start
        hasData = true;
        ((LoanPlan.Scenario) this).startDate = result.balanceDate;
        currentDate = summary.stD;
        loanTerm = summary.lT;
        interestRate = result.rate;
        paymentsPerYear = result.paymentsPerYear;
        this.repayment = repayment;
        splitRepayments = split;
        this.newPaymentsPerYear = newPaymentsPerYear;
    }
}
