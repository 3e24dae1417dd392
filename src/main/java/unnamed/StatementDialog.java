package unnamed;

import bank.account.Account;
import bank.account.Statement;

import java.awt.Component;
import java.awt.Frame;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Dialog to add or edit a statement: start and end date, the year it is reported under, opening
 * and closing balance (entered and shown with the account's display sign). A new statement follows
 * the last one: it starts the day after it ends, with its closing balance as the opening balance.
 */
public class StatementDialog extends ConfirmDialog {

    private static final String BUNDLE = "bank.18";
    private Account account;
    private InputField startField = new InputField(10);
    private InputField endField = new InputField(10);
    private InputField yearField = new InputField(5);
    private InputField openingField = new InputField(12);
    private InputField closingField = new InputField(12);
    private long start;
    private long end;
    private int year;
    private double opening;
    private double closing;

    /** Adds a statement after lastStatement (null: the current month, opening 0). */
    public StatementDialog(AppContext context, Frame frame, String mode, Statement lastStatement, Account account) {
        this(context, frame, mode, account);
        Calendar calendar = Calendar.getInstance();
        if (lastStatement != null) {
            calendar.setTimeInMillis(DateUtil.addDays(lastStatement.getEndDateMs(), 1));
            opening = lastStatement.getClosingBalance();
        } else {
            calendar.setTimeInMillis(DateUtil.normalizeDate(System.currentTimeMillis()));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        start = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        end = calendar.getTimeInMillis();
        year = DateUtil.yearOf(end);
        closing = opening;
        loadFields();
    }

    /** Edits a statement given by setStatement. */
    public StatementDialog(AppContext context, Frame frame, String mode, Account account) {
        super(context, frame, mode + AppContext.getString(BUNDLE, "title"));
        this.account = account;
        DialogPanel panel = new DialogPanel();
        panel.setBorder(BorderFactory.createEtchedBorder());
        panel.addField(AppContext.getString(BUNDLE, "start.txt") + " (" + AppContext.getDateHint() + ")", startField);
        panel.addField(AppContext.getString(BUNDLE, "end.txt"), endField);
        panel.addField(AppContext.getString(BUNDLE, "year.txt"), yearField);
        panel.addField(AppContext.getString(BUNDLE, "opening.txt"), openingField);
        panel.addField(AppContext.getString(BUNDLE, "closing.txt"), closingField);
        setContentPane(panel);
    }

    private double sign() {
        return AccountUtils.getDisplaySign(appContext, account);
    }

    private void loadFields() {
        startField.setText(AppContext.formatDate(start));
        endField.setText(AppContext.formatDate(end));
        yearField.setText(String.valueOf(year));
        openingField.setText(AppContext.formatMoney(sign() * opening));
        closingField.setText(AppContext.formatMoney(sign() * closing));
    }

    public void setStatement(Statement s) {
        start = s.getStartDateMs();
        end = s.getEndDateMs();
        year = s.getYear();
        opening = s.getOpeningBalance();
        closing = s.getClosingBalance();
        loadFields();
    }

    /** Dates must parse with the end not before the start, the year and balances must parse. */
    public boolean validateInput() {
        try {
            start = DateUtil.normalizeDate(AppContext.parseDate(startField.getText()).getTime());
        } catch (Exception e) {
            return refuse(this, "dlg.bad.date", startField);
        }
        try {
            end = DateUtil.normalizeDate(AppContext.parseDate(endField.getText()).getTime());
        } catch (Exception e) {
            return refuse(this, "dlg.bad.date", endField);
        }
        if (end < start)
            return refuse(this, "dlg.end.before.start", endField);
        try {
            year = yearField.getText().trim().length() == 0
                    ? DateUtil.yearOf(end) : Integer.parseInt(yearField.getText().trim());
        } catch (NumberFormatException e) {
            return refuse(this, "dlg.bad.year", yearField);
        }
        // 0.0 + stores a zero as 0.0 rather than -0.0 (a zero times a display sign of -1)
        try {
            opening = 0.0 + sign() * AppContext.parseMoney(openingField.getText());
        } catch (Exception e) {
            return refuse(this, "dlg.bad.amount", openingField);
        }
        try {
            closing = 0.0 + sign() * AppContext.parseMoney(closingField.getText());
        } catch (Exception e) {
            return refuse(this, "dlg.bad.amount", closingField);
        }
        return true;
    }

    /** Warns with the text of the key over the owner and puts the focus in the field; false. */
    static boolean refuse(Component owner, String key, JTextField field) {
        JOptionPane.showMessageDialog(owner, AppContext.getString(BUNDLE, key),
                AppContext.getString(BUNDLE, "dlg.error.title"), JOptionPane.WARNING_MESSAGE);
        field.requestFocusInWindow();
        return false;
    }

    /** A new statement holding the entered values. */
    public Statement getStatement() {
        Statement s = new Statement();
        applyTo(s);
        return s;
    }

    public void applyTo(Statement s) {
        s.setStartDateMs(start);
        s.setEndDateMs(end);
        s.setYear(year);
        s.setOpeningBalance(opening);
        s.setClosingBalance(closing);
    }
}
