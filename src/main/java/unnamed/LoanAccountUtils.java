package unnamed;

import data.outofsynch.OutOfSynchList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanTransaction;
import lnn.data.account.exception.NoInterestRatesException;

/**
 * <p>Overview: Methods to manupulate loan account.</p>
 *
 */
public class LoanAccountUtils {
    
    /** creates a new, default new loan account. This method must be called if we need a new loan account to avoid to forget setting new
     * loan account values
     * @param ctx application context.
     *
     * @return a new loan account.
     */    
    public static LoanAccount createLoanAccount(AppContext ctx) {
        // Every new loan account should come from here so that all defaults below are set. Each
        // default uses a NoMonitor setter.
        LoanAccount nAcnt = new LoanAccount(AppContext.getText("new.loan.account"));
        // Negative zero matches the convention that a loan balance is negative. It still compares
        // equal to 0.0.
        nAcnt.setOpeningBalanceNoMonitor(-0.0);
        nAcnt.setDefaultInterestDaysNoMonitor(1);
        nAcnt.setDaysInYearNoMonitor(new DaysInYear(1));
        // With this flag on, correctPeriodOpeningBalances works on new accounts straight away.
        nAcnt.setAutoCorrectBalanceFlagNoMonitor(true); // set to true as default.
        return nAcnt;
    }
    
    /**
     * get the loan payment combo box values.
     *
     * @return String array containing the payment type names.
     */
    public static String[] getPaymentTypes() {
      // The array position is the combo-box index, so the key order must stay fixed.
      return new String[] { 
            AppContext.getText("payment.type.0.txt"),
            AppContext.getText("payment.type.1.txt"),
          };
   }

    /** returns true if offset account is linked.
     *
     * @param acnt loan account.
     *
     * @return true if offset account is linked
     */
    public static boolean isOffsetLinked(LoanAccount acnt) {
        // Null-safe. An account that is itself an offset account never counts as linked, even if
        // it holds an offset account reference.
        if (acnt != null && !acnt.isOffsetAccount() && acnt.getOffsetAccount() != null) {
            return true;
        } else {
            return false;
        }
    }
   
     /** returns true if loan account is a standard loan (not offset account).
     *
     * @param acnt loan account.
     *
     * @return true if loan account is not an offset account.
     */ 
    public static boolean isStandardAccount(LoanAccount acnt) {
        // There is no null check here, so a null account throws NullPointerException.
        if (acnt.isOffsetAccount()) {
            return false;
        } else {
            return true;
        }        
    }
    
    /** returns BalanceTimeline object that contains several lists for various balance representations.
     *
     * @param acnt account object to build timeline.
     */ 
    public static BalanceTimeline createBalanceTimeline(LoanAccount acnt) {
        // Null in, null out, so callers must check the result.
        if (acnt == null) {
            return null;
        }
        return new BalanceTimeline(acnt);
    }
    
    /**
     * BalanceTimeline: builds list of balance timeline for an account.
     */ 
    public static class BalanceTimeline {    
        private LoanAccount account;
        /**
         * Two points per period in period-list order: the start date with the opening balance,
         * then the end date with the closing balance. n periods give 2n points.
         */
        private ArrayList periodPoints;
        /**
         * Stays empty unless isOffsetLinked holds for the account.
         */
        private ArrayList offsetPoints;
        
        BalanceTimeline(LoanAccount acnt) {
            account = acnt;
            // Points are ready right after construction. Calling build again rebuilds both lists
            // from scratch.
            build();
        }
        
        /** builds timeline */ 
        public void build() {
            periodPoints = new ArrayList();
            addPoints(account, periodPoints);
            offsetPoints = new ArrayList();
            if (isOffsetLinked(account)) {
                addPoints(account.getOffsetAccount(), offsetPoints);
            }
        }
        
        private void addPoints(LoanAccount acnt, ArrayList pts) {
            // A null account or one with no periods adds nothing, leaving the list empty.
            if (acnt == null || pts == null || acnt.getNumOfPeriods() == 0) {
                return;
            }
            Iterator it = acnt.getPeriodList().iterator();
            while (it.hasNext()) {
                AccountPeriod prd = (AccountPeriod) it.next();
                pts.add(new BalancePoint(prd.getStartDateMs(), prd.getOpeningBalance()));
                pts.add(new BalancePoint(prd.getEndDateMs(), prd.getClosingBalance()));
            }
        }
        
        /** returns balance point list.      
         * @return list of BalancePoint objects.
         */
        public ArrayList getPoints() {
            // This returns the internal list itself, so changes made by the caller alter the
            // timeline.
            return periodPoints;
        }
    }
    
    /** returns LoanSummary object that contains the loan values used to calculate a payout plan.
     *
     * @param acnt account object to summarise.
     */ 
    public static LoanSummary createLoanSummary(LoanAccount acnt) {
        // Null in, null out, so callers must check the result.
        if (acnt == null) {
            return null;
        }
        return new LoanSummary(acnt);
    }
    
    /**
     * LoanSummary: builds loan summary.
     */ 
    public static class LoanSummary {    
        /**
         * All fields are computed once, in init. They do not follow later changes to the account
         * unless init is called again.
         */
        public LoanAccount account;              // loan account
        public double oB;                        // original loan amount (opening balance)
        public double cB;                        // current balance
        public long cBD;                         // current balance date
        public long stD;                         // start date
        public long enD;                         // end date
        public double lT;                        // loan term in years
        public double eLT;                       // years elapsed since start date
        public double rLT;                       // remaining loan term in years 
        public LoanInterestRate cIRI;            // object that defines current interest rate
        public double cIR;                       // current interest rate
        
        public LoanSummary(LoanAccount acnt) {
            account = acnt;
            init();
        }
        
        public String toString() {
           return new StringBuffer("LS()\n        a=").append(account)
                .append("\n        oB=").append(oB)
                .append("\n        cB=").append(cB)
                .append("\n        cBD=").append(AppContext.formatDate(cBD))
                .append("\n        stD=").append(AppContext.formatDate(stD))
                .append("\n        enD=").append(AppContext.formatDate(enD))
                .append("\n        lT=").append(lT)
                .append("\n        eLT=").append(eLT)
                .append("\n        rLT=").append(rLT)
                .append("\n        cIRI=").append(cIRI)
                .append("\n        cIR=").append(cIR)
                .toString();
        }
        
        /** init values */
        public void init() {
            /* get balance summary */
            BalanceSummary balanceSummary = BalanceSummary.forAccount(account); 
            /* account opening balance */
            oB = account.getOpeningBalance();
            /* current balance (should be negative for loan account) */
            cB = balanceSummary.getBalance();
            /*  current balance date */
            cBD = balanceSummary.getDateMs();
            
            /* loan term */
            lT = account.getLoanTerm();
            /* loan start date */
            stD = account.getStartDateMs();
            /* loan end date */
            enD = addYearsMs(stD, lT);
            
            /* elapsed years(current balance date vs loan start date): */
            eLT = elapsedYears(cBD, stD, lT);
               
            /* remaining years */
            rLT = remainingYears(eLT, lT);
            
            /* interest rate at the current balance date */
            cIRI = InterestRateUtils.findRate(account, cBD);
            
            /* expand most recent interest rate (current interest rate) */
            if (rateMissing()) {
                // With no rate found at the balance date the rate is 0.0. validatePlan rejects
                // this case through rateMissing before computing any payment.
                cIR = 0.0;
            } else {
                cIR = cIRI.getRate();
            }
        }

        /** @returns true if start date is not valid. */
        public boolean startDateMissing() {
            // stD is 0 when the account has no start date. Then addYearsMs gives enD 0,
            // elapsedYears gives eLT -999, and rLT becomes -999 as well.
            return stD == 0.0;
        }
        
        /** @returns true if loan term is not valid. */
        public boolean loanTermMissing() {
            // Only an exact zero counts as missing. A negative term instead shows up as rLT -999.
            return lT == 0.0;
        }

 
        /** @returns true if most recent interest rate cannot be found. */
        public boolean rateMissing() {
            // Null when InterestRateUtils.findRate found no rate for the current balance date.
            return cIRI == null;
        }
        
   
        /** calculates payment per period using remaining loan term.
         * @param payPerYear payment per year
         * @param rate loan interest rate.
         * @return repayment amount per period.
         */
        public double paymentFor(int payPerYear, double rate) {
           // cB is negative for a loan, so it is negated to give the amount owed. For example, cB
           // -200000 is paid off as 200000 over the remaining term rLT.
           return AppContext.round(InterestMath.payment(-1.0 * cB, rate, payPerYear, rLT));
         }
      
        /** calculates principal given payment per year and interest rate using remaining loan term.
         * @param payPerYear payment per year
         * @param rate loan interest rate.
         * @return repayment amount per period.
         */
        public double principalFor(int payPerYear, double rate) {
            // Same negation of cB as paymentFor, but InterestMath.principal takes the rate as its
            // first argument.
            return AppContext.round(InterestMath.principal(rate, -1.0 * cB, payPerYear, rLT));
         }
             
        /** computes the years left from the current balance date to the given loan term.
         * @param years length of years.
         * @return remaining years, rounded to a day.
         */
        public double yearsAfter(double years) {
            // For example, years 25 with eLT 3.5 gives 21.5. The result is negative if years is
            // below eLT.
            return roundToDay(years - eLT);
        }
        
        /** calculates payment per period for proposed years.
         * @param payPerYear payment per year
         * @param rate loan interest rate.
         * @param years length of years                   
         * @return repayment amount per period.
         */
        public double paymentFor(int payPerYear, double rate, double years) {
            return AppContext.round(InterestMath.payment(-1.0 * cB, rate, payPerYear, years));
         }
        
        /** calculates principal given repayment amount, interest rate payment per year, and proposed years and.     
         * @param payPerYear payment per year
         * @param rate loan interest rate.
         * @param years length of years                   
         * @return repayment amount per period.
         */
        public double principalFor(int payPerYear, double rate, double years) {
            return AppContext.round(InterestMath.principal(rate, -1.0 * cB, payPerYear, years));
         }
      
        /** formats the current loan balance into a string. Value returned is negative.
         *
         * @return string containing loan balance.
         */
        public String currentBalanceText() {
           // cB is formatted as stored, so a loan normally shows a negative number.
           return AppContext.formatNumber(cB);
        }

        /** formats and returns loan current balance date into a string.
         * @return string containing the current balance date.
         */
        public String currentBalanceDateText() {
            return AppContext.formatDate(cBD);
        }
        
        /** Formats and returns loan term in years into a string.
         *
         * @return string containing loan term.
         */
        public String loanTermText() {
            // A zero or negative term shows as blank.
            if (lT <= 0.0) {
                return "";
            }
            return AppContext.formatNumber(lT);
        }
   
        /** formats and returns elapsed years into a string.
         *
         * @return string containing elapsed years.
         */
        public String elapsedYearsText() {
            // Blank whenever the remaining term is not positive, which includes the -999 result
            // for a missing date or term.
            if (rLT <= 0.0) {
                return "";
            }
             return AppContext.formatNumber(eLT);
        }

        /** formats and returns remaining years into a string.
         *
         * @return string containing remaining years.
         */
        public String remainingYearsText() {
            // Blank for zero, negative, or -999 remaining years.
            if (rLT <= 0.0) {
                return "";
            }
             return AppContext.formatNumber(rLT);
        }
        
        /** Formats and returns remaining years with a year label into a string.
         *
         * @return string containing remaining years.
         */
        public String remainingYearsLabel() {
            if (rLT <= 0.0) {
                return "";
            }
            // The year label is singular or plural depending on rLT compared with 1.0.
            return new StringBuffer(AppContext.formatNumber(rLT))
                        .append(PluralFormatter.pluralize(" (Year)", " (Years)", rLT, 1.0))
                        .toString();    
        }
        
        /** returns interest rate into a string.    
         * @returns string containing interest rate.
         */
        public String rateText() {
            return InterestRateUtils.formatRate(cIRI);
        }  
    }
    
    
    /** Adds number of years to start date.
     * @param startDate initial start date.
     *@param years length of years to add to the start date.
     * @return addition date in milliseconds.
     */
    public static long addYearsMs(long startDate, double years) {
        // A start date of 0 means missing. Returning 0 keeps that meaning for enD.
        if (startDate == 0 || years <= 0) {
            return 0;
        }
        // 3.1536E10 ms is 365 days × 86,400,000 ms, with no leap days. For example, 2.5 years adds
        // 78,840,000,000 ms, which is 912.5 days.
        return DateUtil.addLocal(startDate, Math.round(3.1536E10 * years));
    }
    
    /** Calculates the years elapsed from the start date to the specified date.
     *
     * @param date Date to calc the time to.
     * @param startDate start date.
     * @param maxTime maximum time
     *
     * @return elapsed years. -999 if a date is zero.
     */
    public static double elapsedYears(long date, long startDate, double maxTime) {        
        // ensure that both dates are correct.
        if (date == 0 || startDate == 0) {
            // -999 marks missing dates. remainingYears treats any negative input as missing and
            // passes -999 on.
            return -999.0;
        } 

        // Whole days over 365. For example, 730 days gives 2.0.
        double yrs = DateUtil.daysBetween(startDate, date) / 365.0;//number of days in a year
       
        //check if date is < startDate
        if (yrs < 0.0) {
            // A date before the start date clamps to 0 years.
            yrs = 0.0; // balance date is same as startDate.
        } 
        // check if yrs are more than the term. This can happen if maturity date 
        // is greater than start date + term
         if (yrs > maxTime) {
             // The result never exceeds maxTime.
             yrs = maxTime;
         }
         return roundToDay(yrs);
    }

    
    /** Calculate years remaining give the max loan life and years elapsed.
     *
     * @param yrs elapsed time in days expressed as years
     * @param time loan life in years.
     *
     * @return remaining years. -999 if yrs is negative or time is not positive.
     */
    public static double remainingYears(double yrs, double time) {        
        // This returns time minus yrs. For example, term 25 with 3.5 elapsed gives 21.5. Missing
        // input gives -999.
        if (yrs < 0.0 || time <= 0) {
            return -999.0;
        }
        
        return roundToDay(time - yrs);
    }
    
    /** Rounds the year elapsed to a day.  in years.
     * @param yrs elapsed years time
     * @return rounded days
     */ 
    public static double roundToDay(double yrs) {
        // For example, 0.5 years is 182.5 days, which Math.round makes 183, giving 183/365 =
        // 0.50137.
        return Math.round(yrs * 365.0)
                    / 365.0;//number of days in a year
    }
    
    /** re-create relationship between interest rates and period
     * @param interestRateList most recent interest rate list
     * @param newPeriodList most recent list of period.
     */
    public static void reassignRatePeriods(List interestRateList, List newPeriodList) {
        // Touched periods and rates are collected here so each is sorted or notified once, after
        // all moves. Both lists must be non-null.
        Set pSet = new HashSet();
        Set rSet = new HashSet();
        Iterator it = interestRateList.iterator();
        top: while(it.hasNext()) {
            LoanInterestRate ir = (LoanInterestRate) it.next();
            AccountPeriod p = ir.getPeriod();
           // Period ranges are inclusive at both ends. A rate dated outside its period has its
           // transaction removed from that period and loses the link.
           if (p != null && (ir.getDateMs() < p.getStartDateMs() || ir.getDateMs() > p.getEndDateMs())) {
                p.deleteEvent(ir.getInterestTransaction());
                pSet.add(p);
                ir.setPeriod(null);
                rSet.add(ir);
                // Clearing p makes the search below run for this rate.
                p = null;
           }
           // if period is not null, check if it is still in period list.
           if (p != null) {
                // Membership is by identity, so an equal but distinct period object counts as
                // gone.
                Iterator it2 = newPeriodList.iterator();
                boolean stillHere = false;
                while (it2.hasNext()) {
                    if (p == (AccountPeriod) it2.next()) {
                        stillHere = true;
                        break; // exit while loop
                    }
                }
                if (!stillHere) {
                    p.deleteEvent(ir.getInterestTransaction());
                    pSet.add(p);
                    ir.setPeriod(null);
                    rSet.add(ir);
                    p = null;
                }
           }
           // Rates still inside a listed period keep it and skip the search.
           if (p == null) {
                // search for a new period for the rate.
                Iterator it3 = newPeriodList.iterator();
                while (it3.hasNext()) {
                    AccountPeriod np = (AccountPeriod) it3.next();
                    // The first period in list order whose inclusive range holds the date wins. If
                    // none matches, the rate stays without a period.
                    if (ir.getDateMs() >= np.getStartDateMs() && ir.getDateMs() <= np.getEndDateMs()) {
                        np.addEvent(ir.getInterestTransaction());
                        pSet.add(np);
                        ir.setPeriod(np);
                        rSet.add(ir);
                     
                        // Moves to the next rate without looking at further periods.
                        continue top;
                    }
                }
            }
        }
        // if changes have been made via sets, propagate the changes.
        it = pSet.iterator();
        // Each touched period is sorted once after all additions, and only then is its monitor
        // notified.
        while(it.hasNext()) {
            AccountPeriod p = (AccountPeriod) it.next();
            p.sortEventList();
            p.getEventListMonitor().notifyChanged();
        }
        it = rSet.iterator();
        while(it.hasNext()) {  
           LoanInterestRate ir = (LoanInterestRate) it.next();
           ir.getMonitor().notifyChanged();
        }   
    }
    
    /** finds the latest interest rate in an account. Compare all interest rates' date to find a
     * interest rate with most recent date.
     * @param acnt loan account to find the most recent interest rate.
     * 
     * @return most recent interest rate.
     */
    public static LoanInterestRate latestInterestRate(LoanAccount acnt) {
        // Returns null when there are no rates. With equal dates, >= makes the later one in list
        // order win. acnt must be non-null.
        LoanInterestRate keep = null;
        Iterator it = acnt.getInterestRateList().iterator();
        while (it.hasNext()) {
            LoanInterestRate ir = (LoanInterestRate) it.next();
            if (keep == null) {
                // first item 
                keep = ir;
            } else if (ir.getDateMs() >= keep.getDateMs()) {
                keep = ir;
            }
        }
        return keep;
    }
    
    /** Determines if the date of the interest rate is the only one with that date.
     * @param ir interest rate to check. If null, any  date that matches will return false.
     * @param dateMs date in milliseconds to match with any date in the interest rate.
     * @param rateList list of rates to search. 
     * @return true if date is unique
     */
    public static boolean isDateUnique(LoanInterestRate ir, long dateMs, List rateList) {
        // With ir null, any rate with the date makes it non-unique. Otherwise ir itself is skipped
        // by identity. An empty list gives true.
        Iterator it = rateList.iterator();
        while (it.hasNext()) {
            LoanInterestRate irr = (LoanInterestRate) it.next();
            if (ir == null) {
                if (irr.getDateMs() == dateMs) {
                    return false;
                } 
            } else if (ir != irr) { //don't compare with itself.
                 if (irr.getDateMs() == dateMs) {
                     return false;    
                }
            }
        }
        return true;
    } 
    
    /** copies all interest rates from one loan account to another.
     * @param from inetrest rates source account.
     * @param to account where interest rates will be copied.
     * @param replaceAll true if all existing interest rates of the account to are deleted before copying.
     * @return list of interest rates which didn't copy because their date already exists. Empty
     * if all interest rates were copied. 
     */
    public static List copyInterestRates(LoanAccount from, LoanAccount to, boolean replaceAll) throws NoInterestRatesException {
        // Holds the source rates themselves, not copies, whose dates already existed in the
        // target.
        ArrayList duplicates = new ArrayList();
        OutOfSynchList fList = from.getInterestRateList();
        // An empty or null source throws before the target is touched, so replaceAll never wipes
        // rates without replacing them.
        if (fList == null || fList.size() == 0) {
            throw new NoInterestRatesException();
        }
        
        OutOfSynchList tList = to.getInterestRateList();
        // when replacing all, delete all rates first
        if (replaceAll && tList.size() > 0) {
            to.deleteAllInterestRates();
        }

        // copy all rates
        Iterator it = fList.iterator();
        while(it.hasNext()) {
            LoanInterestRate ir = (LoanInterestRate) it.next();
            // don't allow duplicate dates 
            if (LoanAccountUtils.isDateUnique(null, ir.getDateMs(), tList.getList())) {
                // A new rate object is built from the source rate and bound to the target account.
                to.addInterestRate(new LoanInterestRate(ir, to));
            } else {
                duplicates.add(ir);
            }
        }
        
        // re-associate the new period with the rates
        LoanAccountUtils.reassignRatePeriods(tList.getList(), to.getPeriodList());
        
        // By now reassignRatePeriods has run over the whole target list, so added rates are linked
        // to the target periods that cover their dates.
        return duplicates;
    }  
    
    /** given a loan account return true if the account has penalty rates.
     *
     * @param acnt loan account.
     *
     * @return true is account has penalty rates.
     */
    public static boolean hasPenaltyRates(LoanAccount acnt) {
        // A null or empty list gives false. The loop stops at the first penalty rate.
        OutOfSynchList oslist = acnt.getInterestRateList();
        if (oslist != null && oslist.size() != 0) {
            Iterator it = oslist.iterator();
            while (it.hasNext()) {
                LoanInterestRate ir = (LoanInterestRate) it.next();
                if (ir.penaltyRatesApply()) {
                    return true;
                }
            }
        }
        return false;
   }
    
    /** Checks loan account if it has activity only in interest categories.
     * @param acnt loan account to check.
     * @return true when account has interest transactions only.
     **/
    public static boolean hasInterestOnlyActivity(LoanAccount acnt) {
        boolean hasInterest = false; // determine if there is interest transactions
        boolean hasNonInterest = false;
        // A null account or one with no periods gives false.
        if (acnt == null || acnt.getNumOfPeriods() == 0) {
            return false;
        }
        Iterator it = acnt.getPeriodList().iterator();
        while (it.hasNext()) {
            AccountPeriod prd = (AccountPeriod) it.next();
            if (prd.getNumOfEvents() == 0) {
                continue;
            }
            Iterator it2 = prd.getEventList().iterator();
            while (it2.hasNext()) {
                LoanTransaction transaction = (LoanTransaction) it2.next();
                // A rate marker (no category) is no activity.
                if (transaction instanceof LoanInterestTransaction) {
                    continue;
                }
                // Set by any other event, so true here means at least one such event was seen.
                hasInterest = true;
    
                // The first non-interest event ends the check with false.
                if (InterestRateUtils.isNonInterestCategory(transaction.getCategory())) {
                    // category entry is not interest, such as payment, charges etc.
                    return false;
                }
            }
        }
        // True only when at least one event other than a rate marker exists and every such event
        // has an interest category. An account whose periods hold no such events gives false.
        if (hasInterest && !hasNonInterest) {
            return true;
        }
        return false;
    }

    /** correct opening balance to closing balance of the previous adjoining period. */
    public static void correctPeriodOpeningBalances(LoanAccount acnt) {
        // Does nothing unless the auto-correct flag is on. Accounts from createLoanAccount have it
        // on.
        if (acnt == null || !acnt.isAutoCorrectBalanceFlag()) {
            return;
        }
        AccountPeriod prevP = null;
        // Sorts the account's own period list in place, so prevP is always the previous period by
        // order.
        acnt.sortPeriodList();
        Iterator itPrd = acnt.getPeriodList().iterator();
        while (itPrd.hasNext()) {
            AccountPeriod p = (AccountPeriod) itPrd.next();
            // Adjoining means the previous end date is exactly the day before this
            // start. Gaps and overlaps are left alone.
            if (prevP != null
                && (prevP.getEndDateMs() == DateUtil.addDays(p.getStartDateMs(), -1))
                && (AppContext.round(prevP.getClosingBalance()) != AppContext.round(p.getOpeningBalance()))) {
                p.setOpeningBalance(AppContext.round(prevP.getClosingBalance()));
            }
            prevP = p;
        }
    }
  
}
