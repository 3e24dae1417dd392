/*
 * Gathers a transaction's date, description, amount and category in a form, prefilling it from an
 * existing transaction when one is given. Because the dialog acts as its own date provider, the
 * date picker opens at the statement's start. validateInput checks the fields in a fixed order and
 * stops at the first problem; applyTo then parses the same texts into the transaction, so the two
 * must accept the same input.
 */
package unnamed;

import java.awt.Frame;
import java.text.ParseException;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import bank.category.Category;
import bank.category.CategoryList;
import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

/**
 * Dialog to add or edit a loan transaction (a payment or charge): date within its statement,
 * description, amount and category. With a null transaction it starts empty (add); applyTo
 * writes the entered values into a transaction.
 */
public class TransactionEditDialog extends ConfirmDialog implements DateProvider {
    private static final String BUNDLE = "lnn.5";
    private DialogPanel contentPanel = new DialogPanel();
    private DateTextField dateField = new DateTextField(11, 10);
    private InputField descField = new InputField(30);
    private InputField amountField = new InputField(11);
    private JComboBox categoryCombo;
    private LoanStatement statement;

    public TransactionEditDialog(AppContext context, Frame owner, String prefix, CategoryList categories,
                                 LoanAccount account, LoanStatement statement, LoanTransaction transaction) {
        super(context, owner, prefix + AppContext.getString(BUNDLE, "title"));
        this.statement = statement;
        categoryCombo = new JComboBox(categories.toArray());
        // The blank first entry is the default, meaning no category; applyTo turns any
        // non-Category selection back into null.
        categoryCombo.insertItemAt("", 0);
        categoryCombo.setSelectedIndex(0);
        contentPanel.setBorder(BorderFactory.createEtchedBorder());
        addField(contentPanel, BUNDLE, "date", new DateInputField(context, this, this, dateField), 0);
        addField(contentPanel, BUNDLE, "desc", descField);
        addField(contentPanel, BUNDLE, "amount", amountField, 0);
        addField(contentPanel, BUNDLE, "category", categoryCombo);
        setContentPane(contentPanel);
        if (transaction != null) {
            dateField.setValue(AppContext.formatDate(transaction.getDate()));
            // A null description shows as an empty field.
            descField.setValue(transaction.getDesc() == null ? "" : transaction.getDesc());
            amountField.setValue(AppContext.formatAmount(transaction.getAmount()));
            if (transaction.getCategory() != null) {
                // Left at the blank entry when the transaction has no category.
                categoryCombo.setSelectedItem(transaction.getCategory());
            }
        }
    }

    /** the picker starts at the statement's start date. */
    public Date getDateFor(Object field) {
        // Returns null for any other field or when no statement is set, leaving the picker's
        // default start.
        return field == dateField && statement != null ? new Date(statement.getStartDateMs()) : null;
    }

    /** Writes date, description, amount and category into t. */
    public void applyTo(LoanTransaction t) {
        try {
            t.setDate(AppContext.parseDate(dateField.getText()).getTime());
            // If the amount fails to parse, the date has already been written to t.
            t.setAmount(AppContext.parseNumber(amountField.getText()));
        } catch (ParseException e) {
            // Runs validation here only to show the matching warning and focus the field;
            // description and category are then left unchanged.
            validateInput();
            return;
        }
        t.setDesc(descField.getText());
        Object category = categoryCombo.getSelectedItem();
        t.setCategory(category instanceof Category ? (Category) category : null);
    }

    /**
     * Checks in order: date given, date valid, date within the statement, amount given, amount
     * valid. The first failure warns, focuses its field and returns false.
     */
    public boolean validateInput() {
        if (dateField.getText().equals("")) {
            return refuse("dlg.missing.date", null, dateField);
        }
        Date date;
        try {
            date = AppContext.parseDate(dateField.getText());
        } catch (ParseException e) {
            // The format hint is put in parentheses, or left out entirely when there is none.
            return refuse("dlg.invalid.date", new String[] {AppContext.getDateHint() == null ? "" : "(" + AppContext.getDateHint() + ")"}, dateField);
        }
        // Both bounds are inclusive, so a date exactly at the statement's start or end passes. The
        // check is skipped when no statement is set.
        if (statement != null && (date.getTime() < statement.getStartDateMs() || date.getTime() > statement.getEndDateMs())) {
            return refuse("dlg.date.outside.statement", new String[] {AppContext.formatDate(statement.getStartDateMs()), AppContext.formatDate(statement.getEndDateMs())}, dateField);
        }
        if (amountField.getText().equals("")) {
            return refuse("dlg.missing.amount", null, amountField);
        }
        try {
            // Parsed here only to test it; the value is read again in applyTo.
            AppContext.parseNumber(amountField.getText());
        } catch (ParseException e) {
            return refuse("dlg.invalid.amount", null, amountField);
        }
        return true;
    }

    private boolean refuse(String key, String[] args, DateTextField field) {
        // Keys with arguments are filled through getMessage; the title comes from the key plus
        // ".title", for example "dlg.missing.date.title".
        String message = args == null ? AppContext.getString(BUNDLE, key) : AppContext.getMessage(BUNDLE, key, args);
        JOptionPane.showMessageDialog(this, message, AppContext.getString(BUNDLE, key + ".title"), JOptionPane.WARNING_MESSAGE);
        // Focus goes back to the failing field so the user can correct it at once.
        field.requestFocusInWindow();
        return false;
    }
}
