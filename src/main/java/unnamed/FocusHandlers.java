package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.Format;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The focus listeners the dialogs put on their text fields. Every one selects the whole text when
 * the field gains focus; on focus loss the formatting ones rewrite a readable value in their
 * format (number, rate, percent or date) and leave unreadable text for validation to report. The
 * clearing ones strip formatting (grouping, currency and percent signs) on focus gain, so the
 * plain value is edited.
 */
public final class FocusHandlers {

    private static final int NONE = 0;
    private static final int NUMBER = 1;
    private static final int RATE = 2;
    private static final int PERCENT = 3;
    private static final int DATE = 4;

    /** One handler: the format applied on focus loss, and whether focus gain strips formatting. */
    private static class Handler extends FocusAdapter {
        private int format;
        private boolean clear;

        Handler(int format, boolean clear) {
            this.format = format;
            this.clear = clear;
        }

        public void focusGained(FocusEvent e) {
            if (!(e.getComponent() instanceof JTextComponent)) return;
            JTextComponent field = (JTextComponent) e.getComponent();
            if (clear && field.isEditable()) field.setText(AppContext.stripFormatting(field.getText()));
            selectAll(field);
        }

        public void focusLost(FocusEvent e) {
            if (format == NONE || !(e.getComponent() instanceof JTextComponent)) return;
            JTextComponent field = (JTextComponent) e.getComponent();
            String text = field.getText().trim();
            if (text.length() == 0 || !field.isEditable()) return;
            try {
                Format f;
                Object value;
                if (format == DATE) {
                    f = AppContext.getDateFormat();
                    value = AppContext.parseDate(text);
                } else if (format == PERCENT) {
                    f = AppContext.getPercentFormat();
                    value = Double.valueOf(AppContext.parseRate(text));
                } else {
                    f = format == RATE ? AppContext.getRateFormat() : AppContext.getNumberFormat();
                    value = Double.valueOf(AppContext.parseNumber(AppContext.stripFormatting(text)));
                }
                String formatted = f.format(value);
                if (!formatted.equals(field.getText())) field.setText(formatted);
            } catch (Exception ex) {
                // unreadable text stays as typed; validation reports it
            }
        }
    }

    /** Selects the whole text once the focus change is complete (a mouse click would undo it). */
    public static void selectAll(final JTextComponent field) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                field.selectAll();
            }
        });
    }

    public static FocusListener selectAllListener() {
        return new Handler(NONE, false);
    }

    public static FocusListener selectAllOnFocus() {
        return selectAllListener();
    }

    public static FocusListener clearListener() {
        return new Handler(NONE, true);
    }

    public static FocusListener clearOnFocus() {
        return clearListener();
    }

    /** Interest rate fields. */
    public static FocusListener formatListener() {
        return new Handler(RATE, true);
    }

    /** Fractions typed as percent ("50" or "50%" shows as 50.00%). */
    public static FocusListener getPercentHandler() {
        return new Handler(PERCENT, false);
    }

    public static FocusListener getDateHandler() {
        return new Handler(DATE, false);
    }

    public static FocusListener getDateFieldListener() {
        return getDateHandler();
    }

    public static FocusListener getStandard() {
        return getDateHandler();
    }

    /** Numbers such as a loan term or a balance. */
    public static FocusListener getDefaultHandler() {
        return new Handler(NUMBER, true);
    }

    public static FocusListener getBalanceHandler() {
        return getDefaultHandler();
    }

    /**
     * Balances of accounts that do not allow a positive balance; the sign is left to the dialog,
     * which asks about a positive value and whose validation refuses it.
     */
    public static FocusListener getPositiveOnly() {
        return getDefaultHandler();
    }

    public static FocusListener getNoRestriction() {
        return getDefaultHandler();
    }
}
