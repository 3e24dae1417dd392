package unnamed;

/**
 * The plan figures the plan screen hands to all three comparison tables, filled from the
 * PayoutPlanResult of validatePlan and the screen's target rate, repayment and split choice.
 */
public class PayoutPlanValues extends PlanFigures {

    /** no plan: the tables show empty. */
    public PayoutPlanValues() {
    }

    public PayoutPlanValues(PayoutPlanResult r, int scenario, double targetRate, double repayment,
            boolean split, int newPaymentsPerYear) {
        LoanAccountUtils.LoanSummary pc = r.summary;
        // term and rate tables
        valid = true;
        openDate = r.balanceDate;
        startDate = pc.stD;
        originalTerm = pc.lT;
        compounding = r.paymentsPerYear;
        targetTerm = r.target;
        this.scenario = scenario;
        method = r.account.getPaymentType() == 0 && r.elapsedYears < r.account.getInterestOnlyYears() ? 1 : 0;
        this.targetRate = targetRate;
        // shared
        principal = r.balance;
        originalRate = r.rate;
        endDate = pc.enD;
        // repayment table: its plan starts at the balance date and counts from the loan start
        hasData = true;
        ((LoanPlan.Scenario) this).startDate = r.balanceDate;
        currentDate = pc.stD;
        loanTerm = pc.lT;
        interestRate = r.rate;
        paymentsPerYear = r.paymentsPerYear;
        this.repayment = repayment;
        splitRepayments = split;
        this.newPaymentsPerYear = newPaymentsPerYear;
    }
}
