/*
 * Shows the interest register of the loan selected in the main panel in a modeless dialog with a
 * close button. show takes the main frame and main panel from the context, warns and returns when
 * no loan is selected, and otherwise builds a LoanInterestPanel for that loan, loads its values
 * and opens the dialog centred on the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lnn.data.account.LoanAccount;

/**
 * The interest check report (Reports > Interest check, stored as PROP_INTCHK_RPT): the interest
 * register of the loan selected in the main window in a window of its own; the register's toolbar
 * has its print preview button.
 */
public class InterestCheckReport {
    private static final String BUNDLE = "lnn.21";
    private AppContext context;

    public InterestCheckReport(AppContext context) {
        this.context = context;
    }

    public void show() {
        Frame frame = (Frame) context.get("PROP_FRM_AF");
        LoanAccount loan = ((LoanMainPanel) context.get("PROP_APP_PANEL")).getSelectedLoan();
        // Without a selected loan only a warning is shown and no dialog is built.
        if (loan == null) {
            JOptionPane.showMessageDialog(frame, AppContext.getString(BUNDLE, "no.loan"),
                AppContext.getString(BUNDLE, "title"), JOptionPane.WARNING_MESSAGE);
            return;
        }
        LoanInterestPanel panel = new LoanInterestPanel(context);
        panel.setAccount(loan);
        panel.loadValues();
        // Passing false makes the dialog modeless, so show returns while the window stays open;
        // title.loan gets the loan's name.
        final JDialog dialog = new JDialog(frame, AppContext.format(BUNDLE, "title.loan", new String[] {loan.getName()}), false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton close = new JButton(AppContext.getString(BUNDLE, "close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        buttons.add(close);
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack sizes the dialog to the register and button row before it is centred on the frame.
        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }
}
