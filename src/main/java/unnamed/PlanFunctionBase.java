package unnamed;

import javax.swing.JComponent;

import lnn.data.account.LoanAccount;

/**
 * Base of the plan functions shown on the plan screen (LoanPlan): checks a plan target, gives the
 * message lines and the figures, and creates and fills the three comparison editors.
 */
public abstract class PlanFunctionBase {

    /** Prefix of every message line that validatePlan returns in rtn[1]. */
    public static final String FORM_MISSING = "";

    public abstract boolean isSupported();

    public abstract String getHelpText(AppContext ctx);

    public abstract Object[] validatePlan(String propertyKey, AppContext ctx, LoanAccount acnt, double target, int targetComboBox, String targetType, String timePeriod, int paymentPerYear, boolean createList);

    public abstract JComponent createEditor(AppContext ctx);

    public abstract void setEditorValues(JComponent jc, PayoutPlanValues pData);

    public abstract JComponent createSecondEditor(AppContext ctx);

    public abstract void setSecondEditorValues(JComponent jc, PayoutPlanValues pvData);

    public abstract JComponent createThirdEditor(AppContext ctx);

    public abstract void setThirdEditorValues(JComponent jc, PayoutPlanValues pvData);
}
