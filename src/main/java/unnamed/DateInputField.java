package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A date text field with a picker button. The picker starts from the date in the field, else from
 * the provider's date for the field; when the provider has none (null) there is no picker and the
 * button does nothing. A chosen date is written into the field in the program's date format.
 */
public class DateInputField extends JPanel {
    private Component owner;
    private DateProvider provider;
    private DateTextField field;
    private JButton pickButton = new JButton("...");

    public DateInputField(AppContext context, Component owner, DateProvider provider, DateTextField field) {
        super(new BorderLayout(2, 0));
        this.owner = owner;
        this.provider = provider;
        this.field = field;
        pickButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
        pickButton.setFocusable(false);
        pickButton.setToolTipText(AppContext.getString("date.picker.tip"));
        pickButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pickDate();
            }
        });
        add(field, BorderLayout.CENTER);
        add(pickButton, BorderLayout.EAST);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        pickButton.setEnabled(enabled);
    }

    /** Opens the picker; OK writes the chosen date into the field and gives it focus. */
    public void pickDate() {
        Date start = provider.getDateFor(field);
        if (start == null || !field.isEditable()) return;
        try {
            start = AppContext.parseDate(field.getText());
        } catch (Exception e) {
            // an unreadable field text starts the picker from the provider's date
        }
        JSpinner spinner = new JSpinner(new SpinnerDateModel(start, null, null, java.util.Calendar.DAY_OF_MONTH));
        spinner.setEditor(new JSpinner.DateEditor(spinner, AppContext.getDatePattern()));
        int answer = JOptionPane.showConfirmDialog(owner, spinner, AppContext.getString("date.picker.title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            field.setText(AppContext.formatDate((Date) spinner.getValue()));
            field.requestFocusInWindow();
        }
    }
}
