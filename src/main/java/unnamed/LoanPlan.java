/*
 * Shows a modal payout plan dialog for one loan, whose account may be null. The constructor builds
 * the input rows and three titled sections, each holding one editor made by the plan function,
 * plus two message lines and two description lines per section. calculate first checks the account
 * alone, then parses the target into years, then validates the full plan. Only with a result does
 * it read the rate and repayment fields, falling back to the result's figures and writing them
 * back. It then passes one PayoutPlanValues object to the three editors in turn and copies the
 * description lines that each one leaves in it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import lnn.data.account.LoanAccount;

/**
 * The payout plan screen (Plan menu) of one loan: a target (loan term, payoff date or cut years),
 * the payment frequency, a target rate, a repayment and a split choice. Calculate asks the
 * PayoutPlanFunction for the message lines and the figures and shows the three comparison tables
 * with their description lines.
 */
public class LoanPlan extends JDialog {

    /**
     * The plan data the repayment table (IncreaseRepaymentsTablePanel) reads and writes. Its plan
     * starts at startDate (the current balance date); currentDate is the loan start.
     */
    public static class Scenario {
        // inputs
        public boolean hasData;
        public long startDate;
        public long currentDate;
        public double loanTerm;
        public double principal;          // current balance (negative for a debt)
        public double interestRate;
        public int paymentsPerYear;
        public long endDate;              // end of the loan term
        public double repayment;          // repayment per period asked for
        public boolean splitRepayments;
        public int newPaymentsPerYear;    // frequency of the split instalments

        // results
        public String descriptionLine1;
        public String descriptionLine2;
        public String[] descriptionLines;
        public double newLoanTerm;
        public double chartPrincipal;
        public long chartStartDate;
        public double elapsedYears;
        public double originalRemainingTerm;
        public double newRemainingTerm;
        public double originalRate;
        public double newRate;
        public int originalFrequency;
        public int newFrequency;
        public double originalInterest;
        public double newInterest;
        public double originalRepayment;
        public double newRepayment;
        public boolean calculated;
        public Color impactColor;
    }

    /**
     * Bundle name for every label, button, message and parse error text of this dialog.
     */
    private static final String BUNDLE = "lnn.14";

    private AppContext context;
    private LoanAccount account;
    /**
     * Supplies the three section editors, validates the plan and fills the editors from a
     * PayoutPlanValues.
     */
    private PlanFunctionBase function = new PayoutPlanFunction();
    /**
     * Frequency choices in payments per year; frequencyCombo lists them one place later, behind a
     * blank first entry.
     */
    private int[] frequencies = TermNames.getFrequencies();

    private JComboBox targetCombo;
    private JTextField targetField = new JTextField(10);
    private AmountFieldBinder binder;
    private JComboBox frequencyCombo = new JComboBox();
    private JTextField rateField = new JTextField(8);
    private JTextField repaymentField = new JTextField(10);
    private JComboBox splitCombo;
    /**
     * A single space keeps each empty label's height, so the layout does not jump when text
     * arrives.
     */
    private JLabel[] messages = {new JLabel(" "), new JLabel(" ")};
    /**
     * One editor per section, indexed 0 to 2 like descriptions.
     */
    private JComponent[] editors;
    private JLabel[][] descriptions = new JLabel[3][2];

    public LoanPlan(AppContext context, Frame owner, LoanAccount account) {
        // With a null account the title has no loan name, and loanTerm and startDate return 0.
        super(owner, AppContext.getString(BUNDLE, "title") + (account == null ? "" : " - " + account.getName()), true);
        this.context = context;
        this.account = account;
        editors = new JComponent[] {function.createEditor(context), function.createSecondEditor(context),
            function.createThirdEditor(context)};

        targetCombo = new JComboBox(new String[] {AppContext.getString(BUNDLE, "target.0"),
            AppContext.getString(BUNDLE, "target.1"), AppContext.getString(BUNDLE, "target.2")});
        // The binder couples the target combo and field; changing the combo makes it refresh the
        // field from the loan term and start date.
        binder = new AmountFieldBinder(targetCombo, targetField, true);
        binder.setMode(0, loanTerm(), loanTerm(), startDate(), true);
        targetCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                binder.refreshFromInput(loanTerm(), startDate());
            }
        });
        frequencyCombo.addItem(" "); // no frequency chosen: validatePlan asks for one
        for (int i = 0; i < frequencies.length; i++) {
            frequencyCombo.addItem(TermNames.nameFor(frequencies[i]));
            // The index is i + 1 because of the blank entry; 12 per year is preselected when the
            // list has it, otherwise the blank entry, added first, stays selected.
            if (frequencies[i] == 12) {
                frequencyCombo.setSelectedIndex(i + 1);
            }
        }
        // Index 0 means no split, and 1 and 2 are the 26 and 52 per-year names; calculate maps
        // them back to those counts.
        splitCombo = new JComboBox(new String[] {AppContext.getString(BUNDLE, "split.none"),
            TermNames.nameFor(26), TermNames.nameFor(52)});
        LoanAccountUtils.LoanSummary summary = LoanAccountUtils.createLoanSummary(account);
        // The rate field is pre-filled only when a summary exists and has a rate; otherwise
        // calculate fills it from the result.
        if (summary != null && !summary.rateMissing()) {
            rateField.setText(AppContext.formatRate(summary.cIR));
        }

        JButton calculate = new JButton(AppContext.getString(BUNDLE, "calculate"));
        calculate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calculate();
            }
        });
        JButton close = new JButton(AppContext.getString(BUNDLE, "close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // The balance summary row is shown only when the account yields a summary.
        if (summary != null) {
            content.add(row(new JComponent[] {
                new JLabel(AppContext.getString(BUNDLE, "balance.txt")), new JLabel(summary.currentBalanceText()),
                new JLabel(AppContext.getString(BUNDLE, "balance.date.txt")), new JLabel(summary.currentBalanceDateText()),
                new JLabel(AppContext.getString(BUNDLE, "loan.term.txt")), new JLabel(summary.loanTermText()),
                new JLabel(AppContext.getString(BUNDLE, "remaining.txt")), new JLabel(summary.remainingYearsLabel()),
                new JLabel(AppContext.getString(BUNDLE, "rate.txt")), new JLabel(summary.rateText())}));
        }
        content.add(row(new JComponent[] {new JLabel(AppContext.getString(BUNDLE, "target.txt")), targetCombo,
            targetField, new JLabel(AppContext.getString(BUNDLE, "frequency.txt")), frequencyCombo, calculate}));
        content.add(row(new JComponent[] {messages[0]}));
        content.add(row(new JComponent[] {messages[1]}));
        // Sections are added in editor order: section 0 has no inputs of its own, section 1 the
        // target rate, section 2 the repayment and the split.
        section(content, 0, AppContext.getString(BUNDLE, "section.0"), null);
        section(content, 1, AppContext.getString(BUNDLE, "section.1"), row(new JComponent[] {
            new JLabel(AppContext.getString(BUNDLE, "target.rate.txt")), rateField}));
        section(content, 2, AppContext.getString(BUNDLE, "section.2"), row(new JComponent[] {
            new JLabel(AppContext.getString(BUNDLE, "repayment.txt")), repaymentField,
            new JLabel(AppContext.getString(BUNDLE, "split.txt")), splitCombo}));

        getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
        getContentPane().add(row(new JComponent[] {close}), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private static JPanel row(JComponent[] components) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        for (int i = 0; i < components.length; i++) {
            row.add(components[i]);
        }
        return row;
    }

    private void section(JPanel content, int index, String title, JPanel inputs) {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createTitledBorder(title));
        if (inputs != null) {
            panel.add(inputs);
        }
        // editors must already be filled, which the constructor does before building the sections.
        panel.add(editors[index]);
        descriptions[index][0] = new JLabel(" ");
        descriptions[index][1] = new JLabel(" ");
        panel.add(row(new JComponent[] {descriptions[index][0]}));
        panel.add(row(new JComponent[] {descriptions[index][1]}));
        content.add(Box.createVerticalStrut(6));
        content.add(panel);
    }

    private double loanTerm() {
        return account == null ? 0.0 : account.getLoanTerm();
    }

    private long startDate() {
        return account == null ? 0L : account.getStartDateMs();
    }

    /** the target typed, as a loan term in years; shows the parse failure and returns -1 if it fails. */
    private double parseTarget() {
        try {
            return binder.parseValue(loanTerm(), startDate());
        } catch (Exception e) {
            // a ParseException carries the text typed, so only the binder's own failures give "1" to "3"
            String code = e instanceof ParseException ? "format." + targetCombo.getSelectedIndex() : e.getMessage();
            // The key is parse.error followed by the code; for example, text that does not parse
            // in the third target mode gives parse.error.format.2. The second message line is
            // blanked.
            showMessages(AppContext.getString(BUNDLE, "parse.error." + code), " ");
            // calculate goes on only for a target of zero or more, so -1 stops it.
            return -1;
        }
    }

    /** checks the account, then the target, and shows the messages and the three tables. */
    public void calculate() {
        PayoutPlanValues values = new PayoutPlanValues();
        // the account's own refusals (rtn[0] FALSE) come before any about the target
        Object[] checked = function.validatePlan(BUNDLE, context, account, 0.0, 0, "", "", 0, false);
        // Stays -1 when the account is refused, so calculate then hands an unfilled
        // PayoutPlanValues to the tables.
        double target = -1;
        if (Boolean.FALSE.equals(checked[0])) {
            showMessages((String) checked[1], " ");
        } else {
            target = parseTarget();
        }
        if (target >= 0) {
            int mode = targetCombo.getSelectedIndex();
            int index = frequencyCombo.getSelectedIndex();
            // Index 3 reads frequencies[2]; the blank entry at index 0 gives 0 per year.
            int perYear = index > 0 ? frequencies[index - 1] : 0;
            Object[] rtn = function.validatePlan(BUNDLE, context, account, target, mode, targetField.getText(),
                TermNames.nameFor(perYear), perYear, true);
            // rtn[3] holds the result; without one, rtn[1] is the message, and with one, rtn[4]
            // and rtn[5] are the two message lines.
            PayoutPlanResult result = (PayoutPlanResult) rtn[3];
            if (result == null) {
                showMessages((String) rtn[1], " ");
            } else {
                showMessages((String) rtn[4], (String) rtn[5]);
                double rate = result.rate;
                try {
                    // A typed rate overrides the result's; if the field does not parse, the
                    // result's rate is kept and written into the field.
                    rate = AppContext.parseNumber(AppContext.stripFormatting(rateField.getText()));
                } catch (Exception e) {
                    rateField.setText(AppContext.formatRate(rate));
                }
                double repayment = result.payment;
                try {
                    // The same fallback as the rate: text that does not parse is replaced by the
                    // result's payment.
                    repayment = AppContext.parseNumber(AppContext.stripFormatting(repaymentField.getText()));
                } catch (Exception e) {
                    repaymentField.setText(AppContext.formatMoney(repayment));
                }
                int split = splitCombo.getSelectedIndex();
                // Split 1 gives 26 and split 2 gives 52 instalments per year; with no split the
                // chosen frequency is kept.
                values = new PayoutPlanValues(result, mode, rate, repayment, split > 0,
                    split == 1 ? 26 : split == 2 ? 52 : perYear);
            }
        }
        // Each table writes its lines into the one values object, so they are read after each.
        function.setEditorValues(editors[0], values);
        // The first two tables report through description1, description2 and colour, the third
        // through descriptionLine1, descriptionLine2 and impactColor.
        showDescription(0, values.description1, values.description2, values.colour);
        function.setSecondEditorValues(editors[1], values);
        showDescription(1, values.description1, values.description2, values.colour);
        function.setThirdEditorValues(editors[2], values);
        showDescription(2, values.descriptionLine1, values.descriptionLine2, values.impactColor);
    }

    private void showMessages(String line1, String line2) {
        // Null or empty text shows a single space, so the label keeps its height.
        messages[0].setText(line1 == null || line1.length() == 0 ? " " : line1);
        messages[1].setText(line2 == null || line2.length() == 0 ? " " : line2);
    }

    private void showDescription(int index, String line1, String line2, Color colour) {
        descriptions[index][0].setText(line1 == null ? " " : line1);
        descriptions[index][1].setText(line2 == null ? " " : line2);
        // With no colour the line returns to the default foreground, so a colour from an earlier
        // calculation does not remain.
        descriptions[index][1].setForeground(colour == null ? AppContext.getDefaultForeground() : colour);
    }
}
