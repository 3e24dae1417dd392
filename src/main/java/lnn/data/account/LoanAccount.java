package lnn.data.account;

import java.util.Iterator;

import data.outofsynch.OutOfSynchList;
import unnamed.AccountSummary;

/**
 * A loan account, or an offset account linked to a loan (its master). Holds the loan's terms,
 * its interest settings and rates, and its statements (the period list). A JavaBean persisted
 * with XMLEncoder; the setters tell the monitor, the NoMonitor setters do not.
 */
public class LoanAccount extends AccountSummary {
    public static final String ACCOUNT_NAME = "ACCOUNT_NAME";
    public static final String ACCOUNT_TYPE_OR_BALANCE = "ACCOUNT_TYPE_OR_BALANCE";

    private String accountNumber = "";
    private String lenderName = "";
    private long startDateMs;
    private double loanTerm;
    private double openingBalance;
    private int paymentType;
    private double interestOnlyYears;
    private DaysInYear daysInYear;
    private int defaultInterestDays;
    private boolean autoCorrectBalanceFlag;
    private boolean allowPositiveBalanceFlag;
    private boolean offsetAccountFlag;
    private LoanAccount offsetAccount;
    private LoanAccount offsetMasterAccount;
    private double offsetPercentAllowed = 1.0;
    private OutOfSynchList interestRateList = new OutOfSynchList();

    public LoanAccount() {
    }

    public LoanAccount(String name) {
        super.setName(name);
    }

    private void changed(String channel) {
        getMonitor().notifyChanged(channel);
    }

    public void setName(String name) {
        super.setName(name);
        changed(ACCOUNT_NAME);
    }

    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; changed(ACCOUNT_NAME); }

    public String getLenderName() { return lenderName; }
    public void setLenderName(String lenderName) { this.lenderName = lenderName; changed(ACCOUNT_NAME); }

    public long getStartDateMs() { return startDateMs; }
    public void setStartDateMs(long startDateMs) { this.startDateMs = startDateMs; changed(ACCOUNT_TYPE_OR_BALANCE); }

    /** loan term in years. */
    public double getLoanTerm() { return loanTerm; }
    public void setLoanTerm(double loanTerm) { this.loanTerm = loanTerm; changed(ACCOUNT_TYPE_OR_BALANCE); }

    public double getOpeningBalance() { return openingBalance; }
    public void setOpeningBalance(double openingBalance) { setOpeningBalanceNoMonitor(openingBalance); changed(ACCOUNT_TYPE_OR_BALANCE); }
    public void setOpeningBalanceNoMonitor(double openingBalance) { this.openingBalance = openingBalance; }

    /** index into LoanAccountUtils.getPaymentTypes(). */
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; changed(ACCOUNT_TYPE_OR_BALANCE); }

    public double getInterestOnlyYears() { return interestOnlyYears; }
    public void setInterestOnlyYears(double years) { this.interestOnlyYears = years; changed(ACCOUNT_TYPE_OR_BALANCE); }

    public DaysInYear getDaysInYear() { return daysInYear; }
    public void setDaysInYear(DaysInYear daysInYear) { setDaysInYearNoMonitor(daysInYear); changed(ACCOUNT_TYPE_OR_BALANCE); }
    public void setDaysInYearNoMonitor(DaysInYear daysInYear) { this.daysInYear = daysInYear; }

    /** days before a day whose closing balance earns that day's interest (0: the day itself). */
    public int getDefaultInterestDays() { return defaultInterestDays; }
    public void setDefaultInterestDays(int days) { setDefaultInterestDaysNoMonitor(days); changed(ACCOUNT_TYPE_OR_BALANCE); }
    public void setDefaultInterestDaysNoMonitor(int days) { this.defaultInterestDays = days; }

    public boolean getAutoCorrectBalanceFlag() { return autoCorrectBalanceFlag; }
    public boolean isAutoCorrectBalanceFlag() { return autoCorrectBalanceFlag; }
    public void setAutoCorrectBalanceFlag(boolean flag) { setAutoCorrectBalanceFlagNoMonitor(flag); changed(ACCOUNT_TYPE_OR_BALANCE); }
    public void setAutoCorrectBalanceFlagNoMonitor(boolean flag) { this.autoCorrectBalanceFlag = flag; }

    public boolean getAllowPositiveBalanceFlag() { return allowPositiveBalanceFlag; }
    public boolean isAllowPositiveBalanceFlag() { return allowPositiveBalanceFlag; }
    public void setAllowPositiveBalanceFlag(boolean flag) { this.allowPositiveBalanceFlag = flag; changed(ACCOUNT_TYPE_OR_BALANCE); }

    /** true for an offset account. */
    public boolean getOffsetAccountFlag() { return offsetAccountFlag; }
    public boolean isOffsetAccount() { return offsetAccountFlag; }
    public void setOffsetAccountFlag(boolean flag) { this.offsetAccountFlag = flag; changed(ACCOUNT_TYPE_OR_BALANCE); }

    /** the offset account linked to this loan. */
    public LoanAccount getOffsetAccount() { return offsetAccount; }
    public void setOffsetAccount(LoanAccount account) { this.offsetAccount = account; changed(ACCOUNT_TYPE_OR_BALANCE); }

    /** the offset account under a bean property of its own (isOffsetAccount takes the name
     *  offsetAccount), so that XMLEncoder keeps the link. */
    public LoanAccount getOffsetAccountLink() { return offsetAccount; }
    public void setOffsetAccountLink(LoanAccount account) { this.offsetAccount = account; }

    /** the loan this offset account is linked to. */
    public LoanAccount getOffsetMasterAccount() { return offsetMasterAccount; }
    public void setOffsetMasterAccount(LoanAccount account) { this.offsetMasterAccount = account; changed(ACCOUNT_TYPE_OR_BALANCE); }

    /** part (0 to 1) of an offset account's balance that offsets its master's debt. */
    public double getOffsetPercentAllowed() { return offsetPercentAllowed; }
    public void setOffsetPercentAllowed(double percent) { this.offsetPercentAllowed = percent; changed(ACCOUNT_TYPE_OR_BALANCE); }

    public OutOfSynchList getInterestRateList() { return interestRateList; }
    public void setInterestRateList(OutOfSynchList list) { this.interestRateList = list; }

    public void addInterestRate(LoanInterestRate ir) {
        ir.setAccount(this);
        interestRateList.add(ir);
    }

    /** removes the rate and its entry in its statement. */
    public void deleteInterestRate(LoanInterestRate ir) {
        if (ir.getPeriod() != null) {
            ir.getPeriod().deleteEvent(ir.getInterestTransaction());
            ir.getPeriod().getEventListMonitor().notifyChanged();
            ir.setPeriod(null);
        }
        interestRateList.remove(ir);
    }

    public void deleteAllInterestRates() {
        Object[] all = interestRateList.getList().toArray();
        for (int i = 0; i < all.length; i++) {
            deleteInterestRate((LoanInterestRate) all[i]);
        }
    }

    public int getNumOfStatements() {
        return getNumOfPeriods();
    }

    /** the statement covering dateMs, or null. */
    public LoanStatement getStatementAt(long dateMs) {
        for (Iterator it = getPeriodList().iterator(); it.hasNext();) {
            LoanStatement s = (LoanStatement) it.next();
            if (dateMs >= s.getStartDateMs() && dateMs <= s.getEndDateMs()) {
                return s;
            }
        }
        return null;
    }
}
