package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.Frame;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Asks the date at which a statement is split: the first part ends on that date, the second
 * starts the next day, so it must lie from the first day up to the day before the last.
 */
public class SplitStatementDialog extends ConfirmDialog {

    private static final String BUNDLE = "bank.18";
    private InputField dateField = new InputField(10);
    private JLabel periodLabel = new JLabel();
    private Statement statement;
    private Date splitDate;

    public SplitStatementDialog(AppContext context, Frame frame, Account account) {
        super(context, frame, AppContext.getString(BUNDLE, "split.title"));
        DialogPanel panel = new DialogPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.addField(AppContext.getString(BUNDLE, "split.period.txt"), periodLabel);
        panel.addField(AppContext.getString(BUNDLE, "split.date.txt") + " (" + AppContext.getDateHint() + ")", dateField);
        setContentPane(panel);
    }

    /** The statement to split; the date proposed is the middle of its period. */
    public void setStatement(Statement s) {
        statement = s;
        periodLabel.setText(s.toString());
        dateField.setText(AppContext.formatDate(s.getStartDateMs() + (s.getEndDateMs() - s.getStartDateMs()) / 2));
    }

    public boolean validateInput() {
        long day;
        try {
            day = DateUtil.normalizeDate(AppContext.parseDate(dateField.getText()).getTime());
        } catch (Exception e) {
            return StatementDialog.refuse(this, "dlg.bad.date", dateField);
        }
        if (day < DateUtil.normalizeDate(statement.getStartDateMs())
                || day >= DateUtil.normalizeDate(statement.getEndDateMs()))
            return StatementDialog.refuse(this, "dlg.split.outside", dateField);
        splitDate = new Date(day);
        return true;
    }

    /** The accepted split date, or null before one is accepted. */
    public Date getSplitDate() {
        return splitDate;
    }
}
