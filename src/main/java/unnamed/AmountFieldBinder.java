/*
 * Binds a combo box to a text field so one value can be entered in three modes: a plain rate, a
 * date some years after a start time, or an amount minus that rate. refreshFromInput first parses
 * the field in the mode it was last shown in. It then redraws the field in the combo's newly
 * selected mode, so switching the combo converts the entry. Each mode also sets which of the two
 * focus listeners the field carries.
 */
package unnamed;

import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AmountFieldBinder {
    private JComboBox combo;
    private JTextField textField;
    private final FocusListener clearOnFocusListener = FocusHandlers.clearOnFocus();
    private final FocusListener selectAllOnFocusListener = FocusHandlers.selectAllOnFocus();
    /**
     * Mode the text currently holds. parseValue reads it, so it must still hold the old mode until
     * applyMode replaces it.
     */
    private int currentMode = 0;
    private int selectedIndex = 0;
    public AmountFieldBinder(JComboBox combo, JTextField textField, boolean styled) {
        this.combo = combo;
        this.textField = textField;

        // create list cell renderer for right justification in combo box drop down list
        DefaultListCellRenderer rend = new DefaultListCellRenderer();
        rend.setHorizontalAlignment(SwingConstants.RIGHT);

        combo.setFocusable(false);
        combo.setRenderer(rend);

        if (styled)
            Colors.styleComboBox(combo);
    }
    public void refreshFromInput(double amount, long startTime) {
      textField.requestFocusInWindow();
      // The text is parsed before applyMode changes currentMode, so it is read in its old mode. If
      // parsing fails, the field is cleared instead of converted.
      selectedIndex = combo.getSelectedIndex();
      double rate = 0;
      boolean isOK = true;
      try {
        rate = parseValue(amount, startTime);
      }
      catch (Exception e) {
        isOK = false;
      }
      applyMode(selectedIndex, rate, amount, startTime, isOK);
    }
    public void setMode(int index, double rate, double amount, long startTime, boolean isOK) {
        applyMode(index, rate, amount, startTime, isOK);
        combo.setSelectedIndex(index);
    }
    private void applyMode(int index, double rate, double amount, long startTime, boolean isOK) {
        currentMode = index;
        // Both listeners are removed first, so the field never collects duplicates across mode
        // changes.
        textField.removeFocusListener(clearOnFocusListener);
        textField.removeFocusListener(selectAllOnFocusListener);
        if (!isOK)
          textField.setText("");
        try {
            if (index == 0) {
                textField.addFocusListener(clearOnFocusListener);
                if (isOK)
                  textField.setText(AppContext.formatNumber(rate));
            } else if (index == 1) { // date
                textField.addFocusListener(selectAllOnFocusListener);
                // Years become milliseconds here: a rate of 2.0 adds 730 days of DateUtil.DAY_MS
                // to startTime.
                if (isOK)
                  textField.setText(AppContext.formatDate(DateUtil.addLocal(startTime, (long) (365 * rate * DateUtil.DAY_MS))));
            } else if (index == 2) {
                textField.addFocusListener(clearOnFocusListener);
                // With amount 1000 and rate 200, the field shows 800.
                if (isOK)
                  textField.setText(AppContext.formatNumber(amount - rate));
            }
        } catch (Exception e) {
            textField.setText("");
        }
    }
    public double parseValue(double amt, long startTime) throws Exception {
        double newRate = 0.0;
        if (currentMode == 0) {
            newRate = AppContext.parseDouble(AppContext.stripFormatting(textField.getText()));
            if (newRate < 0.00001)
                throw new Exception("1");
        } else if (currentMode == 1) { // date
            Date newDate = AppContext.parseDate(textField.getText());

            if (newDate.getTime() <= startTime)
                throw new Exception("2");
            long days = DateUtil.daysBetween(startTime, newDate.getTime());
            // This is the inverse of mode 1: a date 730 days after startTime gives 2.0. Dates on
            // or before startTime are rejected above.
            newRate = days/365.0;
        } else if (currentMode == 2) {
            double newAmount = AppContext.parseDouble(AppContext.stripFormatting(textField.getText()));
            if (newAmount >= amt)
                throw new Exception("3");

            // With amount 1000 and 800 typed, the rate is 200. Entries at or above the amount
            // throw.
            newRate = amt - newAmount;
        }
        return newRate;
    }
}
