package unnamed;

import lnn.data.account.LoanAccount;

/**
 * The figures PayoutPlanFunction.validatePlan computed for one plan target (rtn[3]); the plan
 * screen fills its PayoutPlanValues from them.
 */
public class PayoutPlanResult {
    public LoanAccount account;
    public LoanAccountUtils.LoanSummary summary;
    public LoanAccountUtils.BalanceTimeline timeline;
    public double target;            // target loan term in years
    public double rate;              // current interest rate
    public double newRate;           // interest rate of the plan
    public int paymentsPerYear;      // current payment frequency
    public int newPaymentsPerYear;   // payment frequency of the plan
    public double principal;         // principal repaid at the current payment
    public double newPrincipal;      // principal repaid at the new payment
    public double balance;           // current loan balance (negative)
    public long balanceDate;         // current balance date
    public double elapsedYears;      // years since the loan start
    public double remainingTerm;     // years left of the loan term
    public double years;             // years left to the target
    public double payment;           // current repayment per period
    public double newPayment;        // new repayment per period
    public boolean splitRepayments;  // repayment split into smaller instalments
    public int method;               // 1 interest only, else principal and interest
    public double targetRate;        // interest rate asked for

    public PayoutPlanResult(LoanAccount account, LoanAccountUtils.LoanSummary summary,
            LoanAccountUtils.BalanceTimeline timeline, double target, double rate, double newRate,
            int paymentsPerYear, int newPaymentsPerYear, double principal, double newPrincipal,
            double balance, long balanceDate, double elapsedYears, double remainingTerm, double years,
            double payment, double newPayment, boolean splitRepayments, int method, double targetRate) {
        this.account = account;
        this.summary = summary;
        this.timeline = timeline;
        this.target = target;
        this.rate = rate;
        this.newRate = newRate;
        this.paymentsPerYear = paymentsPerYear;
        this.newPaymentsPerYear = newPaymentsPerYear;
        this.principal = principal;
        this.newPrincipal = newPrincipal;
        this.balance = balance;
        this.balanceDate = balanceDate;
        this.elapsedYears = elapsedYears;
        this.remainingTerm = remainingTerm;
        this.years = years;
        this.payment = payment;
        this.newPayment = newPayment;
        this.splitRepayments = splitRepayments;
        this.method = method;
        this.targetRate = targetRate;
    }
}
