package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

/** This class implements the Plan Function interface for Loan Plan.
 */
public class PayoutPlanFunction extends PlanFunctionBase {

    /** returns true.
     */
    public boolean isSupported() {
        return true;
    }

    /** returns the help string for this plan function.
     *
     * @param ctx used to get language string.
     *
     * @return empty help text.
     */
    public String getHelpText(AppContext ctx) {
        return "";
    }

    /** creates the editor panel for Payout Plan.
     *
     *  @param ctx used to get language string.
     */
    public JComponent createEditor(AppContext ctx) {
        // A new panel is created on every call.
        return new PayoutPlanTablePanel(ctx);
    }

    /** sets the combo box values and initial data to the plan panel.
     *
     * @param jc Editor panel object
     * @param pData Plan data object from UI property.
     */
    public void setEditorValues(JComponent jc, PayoutPlanValues pData) {
        // Any other component type is ignored.
        if (jc instanceof PayoutPlanTablePanel) {
            ((PayoutPlanTablePanel) jc).updateRows(pData);
        }
     
    }

    /** validates user selection and determines if plan function is valid or not.
     *
     * @param propertyKey UI property.
     * @param ctx used to get language string.
     * @param acnt loan account for the plan.
     * @param target value such as cutYears or endDate. Target value has a different meaning depending on the targetComboBox. 
     *      1 target is a Date. 2 target is the Cut Years.
     * @param targetComboBox user selection for target e.g. Cut Years, Date.
     * @param timePeriod used to write the user selection message (Monthly, Daily etc)
     * @param paymentPerYear loan payment period.
     *
     * @return Object array containing summary information. 
     */
    public Object[] validatePlan(String propertyKey, AppContext ctx, LoanAccount acnt, double target, int targetComboBox, String targetType, String timePeriod, int paymentPerYear) {
        // createList is false here, so rtn[3] to rtn[5] stay null.
        return validatePlan(propertyKey, ctx, acnt, target, targetComboBox, targetType, timePeriod, paymentPerYear, false);
    }

    /** validates user selection and determines if plan function is valid or not.
     *
     * @param propertyKey UI property.
     * @param ctx used to get language string.
     * @param acnt loan account for the plan.
     * @param target value such as cutYears or endDate. Target value has a different meaning depending on the targetComboBox. 
     *      1 target is a Date. 2 target is the Cut Years.
     * @param targetComboBox user selection for target e.g. Cut Years, Date.
     * @param timePeriod used to write the user selection message (Monthly, Daily etc).
     * @param paymentPerYear loan payment period.
     * @param createList whether plan table list is created.
     *
     * @return Object array containing summary information. 
     */
    public Object[] validatePlan(String propertyKey, AppContext ctx, LoanAccount acnt, double target, int targetComboBox, String targetType, String timePeriod, int paymentPerYear, boolean createList) {        
        // Result layout: [0] FALSE for account problems and TRUE otherwise. [1] is the message.
        // [2] is TRUE only once figures are computed. [3] is PayoutPlanResult, and [4] and [5] are
        // message lines; all three are set only with createList.
        Object[] rtn = new Object[6];
        rtn[3] = null;
        rtn[2] = Boolean.FALSE;
        
        // The property must be present in ctx, or isFormMissing throws NullPointerException.
        UIProperty prop = (UIProperty) ctx.get("PROP_FRM_AF");
        if (prop.isFormMissing()) {
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "null");
            return rtn;
        } else if (acnt == null) {// Missing an account 
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "null.account");
            return rtn;
        }else if (acnt.isOffsetAccount()) { // can't be offset account.
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "offset.account");
            return rtn;      
        }
        
        LoanAccountUtils.LoanSummary summary = LoanAccountUtils.createLoanSummary(acnt);
        

        // A zero or positive balance means nothing is owed, so no plan is possible.
        if (summary.cB >= 0) { // loan account current balance must be negative.
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "current.balance.zero");
            return rtn;
        } else if (summary.loanTermMissing()) { // missing loan term 
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "missing.loan.term");
            return rtn;
        } else if (summary.rateMissing()) { // missing interest rate.
            rtn[0] = Boolean.FALSE;
            // The message names the balance date, because that is the date where no rate was
            // found.
            rtn[1] = FORM_MISSING + ctx.formatPropertyText(propertyKey,"missing.current.interest.rate", new String[] { AppContext.formatDate(summary.cBD) });
            return rtn;
        } else if (summary.startDateMissing()) { // missing loan start date.
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "missing.start.date");
            return rtn;
        }
        
        /* remaining years: can't proceed if remaining years equal zero or less than zero. It is an error. */
        if (summary.rLT <= 0) {
            // This also catches the -999 remaining term that comes from a missing date or term.
            rtn[0] = Boolean.FALSE;
            rtn[1] = FORM_MISSING + AppContext.getPropertyText(propertyKey, "zero.remaining.loan.term");
            return rtn;
        }

        // Checks for Invalid entry.
        // invalid range = if entered less than elapsed years or greater than the maximum.
        if (target <= summary.eLT || target > 99.0) {
            // The target must be above the elapsed years and at most 99. For example, with eLT
            // 3.5, a target of 3.5 is rejected and 3.6 is accepted. rtn[0] is TRUE because the
            // account itself is valid.
            rtn[0] = Boolean.TRUE;
            if (targetComboBox == 1) {
                rtn[1] = FORM_MISSING + ctx.formatPropertyText(propertyKey, "invalid.target.payoff.date", new String[] { 
                    AppContext.formatDate(summary.cBD), 
                    AppContext.formatDate(summary.enD),
                    });
            
            } else if (targetComboBox == 2) {
                rtn[1] = FORM_MISSING + ctx.formatPropertyText(propertyKey, "invalid.target.cut.years", new String[] { 
                    AppContext.formatNumber(0.0), 
                    summary.remainingYearsText(),
                    });
            } else {
                rtn[1] = FORM_MISSING +  ctx.formatPropertyText(propertyKey,"invalid.target.loan.term", new String[] { 
                    summary.elapsedYearsText(),
                    AppContext.formatNumber(99.0)
                    });
            }
            return rtn;
        }

        // Exact double comparison. A target equal to the loan term changes nothing, so only a
        // message is returned.
        if (target == summary.lT) {
            rtn[0] = Boolean.TRUE;
           if (targetComboBox == 1) {
                rtn[1] = FORM_MISSING +  ctx.formatPropertyText(propertyKey, "target.is.loan.term.payoff.date", new String[] { AppContext.formatDate(summary.enD) });
            } else if (targetComboBox == 2) {
                rtn[1] = FORM_MISSING  + AppContext.getPropertyText(propertyKey,"target.is.loan.term.cut.years");
           } else {
                rtn[1] = FORM_MISSING +  ctx.formatPropertyText(propertyKey,"target.is.loan.term", new String[] { summary.loanTermText() });
           }
            return rtn;
        }
        
        // Checked after the target, so target messages take priority.
        if (paymentPerYear <= 0) { // invalid loan payment period
            rtn[0] = Boolean.TRUE;
            rtn[1] = FORM_MISSING +  AppContext.getPropertyText(propertyKey, "invalid.frequency");
            return rtn;
        }
 
        double diff;
        double pay;
        String payYrsUserMessage;

        // From here on, figures are computed and rtn[2] stays TRUE.
        rtn[2] = Boolean.TRUE;
            double yrs;
            // Current payment over the remaining term rLT.
            double crPay= summary.paymentFor(paymentPerYear, summary.cIR); // current payment.
        
            double nwPay; //new payment.
            double crPcp; // current principal
            double nwPcp; //new principal
            // For example, target 20 with eLT 3.5 leaves 16.5 years.
            yrs = summary.yearsAfter(target); // compute years after target
        
            nwPay= summary.paymentFor(paymentPerYear, summary.cIR, yrs);
        
            /* compute the new principal. */
            crPcp = summary.principalFor(paymentPerYear, crPay);
            nwPcp = summary.principalFor(paymentPerYear, nwPay, yrs);
    
            // Positive when the new term needs a higher payment. For example, 1500 - 1200 gives an
            // increase of 300.
            diff = nwPay - crPay;
            pay = crPcp - nwPcp;

            String type = ""; // year type
            if (targetComboBox == 1) {
                type = ".date";
            } else if (targetComboBox == 2) {
                type = ".years";
            }
            // Check which message to use. Increase or prop decrease.
            String messageKey = "payout.plan.increase" + type;// part one of message to display
            // For example, with type ".years" the keys are payout.plan.increase.years, then
            // ...line.1 and ...line.2.
            String line1Key = messageKey + ".line.1";
            String line2Key = messageKey + ".line.2";

            // Signs are flipped so the decrease message shows positive amounts.
            if (diff < 0) {
                // change message to reflect decrease.
                diff = -diff;
                pay = -pay;
                messageKey = "payout.plan.decrease"  + type; 
                line1Key = messageKey + ".line.1";
                line2Key = messageKey + ".line.2";
            }
       
            // Get target date. It could be payoff date or cut years. User date
            String targetText;
            
            if (targetComboBox == 1) { //using the date
                 // targetType is shown as given, as display text.
                 targetText = targetType;
            } else if (targetComboBox == 2) { // using cutyears
                String cutYears = "";
                if (targetType != null) {
                    // Every hyphen is removed from the displayed cut years. A null targetType
                    // shows as blank.
                    cutYears = targetType.replaceAll("-","");
                }
                // (int) truncates, so a target of 2.9 picks the label as for 2.
                targetText = cutYears + PluralFormatter.pluralizeInt(" year"," years", (int) target, 1);
            } else { // using years
                targetText = targetType +  PluralFormatter.pluralizeInt(" year"," years", (int) target, 1);
            }
            // use this to display the # of years remaining.
            payYrsUserMessage = AppContext.formatNumber(yrs)
                    + PluralFormatter.pluralize(" year", " years", yrs, 1.0);
            
            // timePeriod must be non-null, since toLowerCase is called on it.
            rtn[0] = Boolean.TRUE;
            // generate UI user message with proper format.
            rtn[1] = FORM_MISSING + ctx.formatPropertyText(propertyKey,messageKey, new String[] { 
                targetText,
                AppContext.formatNumber(pay), 
                timePeriod.toLowerCase(),
                AppContext.formatNumber(diff),
                AppContext.formatNumber(nwPay),
                payYrsUserMessage});
            
            // generate second and third message in two string array
            if (createList) {


                rtn[3] = new PayoutPlanResult(acnt, summary,
                                LoanAccountUtils.createBalanceTimeline(acnt),
                                target,
                                summary.cIR, 
                                summary.cIR,
                                paymentPerYear,
                                paymentPerYear,                            
                                crPcp, // current principal
                                nwPcp, // new principal
                                summary.cB, // current loan balance
                                summary.cBD, // current balance date
                                summary.eLT, // elapsed years
                                summary.rLT, // remaining term
                                yrs, // number of years to repayment date from current balance date
                                crPay, // current repayment per period
                                nwPay, // new repayment per period
                                false,
                                0,
                                0.0
                                );
                // The two message lines are formatted with the same keys as rtn[1] plus a line
                // suffix.
                rtn[4] = ctx.formatPropertyText(propertyKey,line1Key, new String[] { 
                     targetText, 
                     AppContext.formatNumber(pay) });

                rtn[5] = ctx.formatPropertyText(propertyKey,line2Key, new String[] { 
                    timePeriod.toLowerCase(),  
                    AppContext.formatNumber(diff),
                    AppContext.formatNumber(nwPay),
                    payYrsUserMessage });
            }
        
        return rtn;
    }

    /** creates the second editor panel for Payout Plan.
     *
     */
    public JComponent createSecondEditor(AppContext ctx) {
        // A new panel is created on every call.
        return new InterestRateRiseTablePanel(ctx);
    }
    
    /** sets editor values to the second editor panel for Payout Plan.
     * @param jc JComponent containing interest rate rise panel.
     * @param pvData Plan data object from UI property.
     */
    public void setSecondEditorValues(JComponent jc, PayoutPlanValues pvData) {
        // Any other component type is ignored.
        if (jc instanceof InterestRateRiseTablePanel) {
            ((InterestRateRiseTablePanel) jc).updateRows(pvData);
        }
    }
    
    /** creates the third editor panel for Payout Plan.
     */
    public JComponent createThirdEditor(AppContext ctx) {
        return new IncreaseRepaymentsTablePanel(ctx);
    }
    
    /** sets editor values to the third editor panel for Payout Plan.
     * @param jc JComponent containing increase repayment panel.
     * @param pvData Plan data object from UI property.
     */
    public void setThirdEditorValues(JComponent jc, PayoutPlanValues pvData) {
        // Any other component type is ignored.
        if (jc instanceof IncreaseRepaymentsTablePanel) {
            ((IncreaseRepaymentsTablePanel) jc).populateRows(pvData);
        }
    }
}
