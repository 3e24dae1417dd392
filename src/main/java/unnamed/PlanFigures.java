package unnamed;

import java.awt.Color;

/**
 * Plan figures read by the term and rate comparison tables (PayoutPlanTablePanel,
 * InterestRateRiseTablePanel), which write their results back into it. It is a LoanPlan.Scenario,
 * so the one PayoutPlanValues object also feeds the repayment table.
 */
public class PlanFigures extends LoanPlan.Scenario {
    // inputs
    public boolean valid;
    public long openDate;          // current balance date, where the plan starts
    public long startDate;         // loan start date (the repayment table's startDate is the plan start)
    public double originalTerm;    // loan term in years
    public int compounding;        // payments per year
    public double targetTerm;      // loan term in years asked for
    public int scenario;           // target mode: 0 loan term, 1 payoff date, 2 cut years
    public int method;             // 1 interest only, else principal and interest
    public double targetRate;      // interest rate asked for

    // results
    public String description1;
    public String description2;
    public double displayTerm;
    public double displayPrincipal;
    public long displayStart;
    public double displayElapsedYears;
    public double displayYears;
    public double displayTargetYears;
    public double displayOriginalRate;
    public double displayTargetRate;
    public int displayCompounding;
    public int displayCompounding2;
    public double displayOriginalTotal;
    public double displayTargetTotal;
    public double displayOriginalRepayment;
    public double displayTargetRepayment;
    public boolean visible;
    public Color colour;
}
