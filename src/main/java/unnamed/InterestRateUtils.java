package unnamed;

import java.util.Iterator;

import bank.category.Category;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

/**
 * Interest rate helpers of the loan program: the rate in force at a date, its text, and the
 * interest category (the one named by the text int.category.desc).
 */
public class InterestRateUtils {

    /** the rate of acnt with the latest date on or before dateMs, or null when none is. */
    public static LoanInterestRate findRate(LoanAccount acnt, long dateMs) {
        LoanInterestRate found = null;
        for (Iterator it = acnt.getInterestRateList().iterator(); it.hasNext();) {
            LoanInterestRate ir = (LoanInterestRate) it.next();
            if (ir.getDateMs() <= dateMs && (found == null || ir.getDateMs() >= found.getDateMs())) {
                found = ir;
            }
        }
        return found;
    }

    /** the net rate as text, "" for null. */
    public static String formatRate(LoanInterestRate ir) {
        return ir == null ? "" : AppContext.formatRate(ir.getRate());
    }

    /** true when category is the interest category. */
    public static boolean isInterestCategory(Category category) {
        return category != null && AppContext.getText("int.category.desc").equals(category.getName());
    }

    /** true when category is set and is not the interest category (a payment, charge ...). */
    public static boolean isNonInterestCategory(Category category) {
        return category != null && !isInterestCategory(category);
    }
}
