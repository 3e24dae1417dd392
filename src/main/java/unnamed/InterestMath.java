package unnamed;

/**
 * Annuity arithmetic of the loan plans. A rate is yearly in percent points (6.5 is 6.5 %, as the
 * rate format shows it), compounded payPerYear times a year; an amount owed is passed as a positive number.
 */
public class InterestMath {

    /** payment per period that repays principal over years at rate. */
    public static double repayment(double principal, double rate, int payPerYear, double years) {
        double n = payPerYear * years;
        double i = rate / 100.0 / payPerYear;
        if (i == 0.0) {
            return principal / n;
        }
        return principal * i / (1.0 - Math.pow(1.0 + i, -n));
    }

    public static double calculateRepayment(double principal, double rate, int payPerYear, double years) {
        return repayment(principal, rate, payPerYear, years);
    }

    public static double payment(double principal, double rate, int payPerYear, double years) {
        return repayment(principal, rate, payPerYear, years);
    }

    /** total of the payments made over years (payment x payPerYear x years). */
    public static double principal(double payment, double principal, int payPerYear, double years) {
        return interestOverYears(payment, payPerYear, years);
    }

    /** interest paid over years when payment is made payPerYear times a year against principal. */
    public static double totalInterest(double payment, double principal, int payPerYear, double years) {
        return interestOverYears(payment, payPerYear, years) - principal;
    }

    public static double calculateInterest(double payment, double principal, int payPerYear, double years) {
        return totalInterest(payment, principal, payPerYear, years);
    }

    /** interest-only payment per period. */
    public static double periodicPayment(double principal, double rate, int payPerYear) {
        return principal * rate / 100.0 / payPerYear;
    }

    /** sum of a payment made payPerYear times a year over years. */
    public static double interestOverYears(double payment, int payPerYear, double years) {
        return payment * payPerYear * years;
    }

    /** years needed to repay principal with payment per period at rate. */
    public static double calculateTerm(double payment, double principal, double rate, int payPerYear) {
        double i = rate / 100.0 / payPerYear;
        if (i == 0.0) {
            return principal / payment / payPerYear;
        }
        return -Math.log(1.0 - principal * i / payment) / Math.log(1.0 + i) / payPerYear;
    }
}
