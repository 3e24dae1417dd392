package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The category maintenance window (PROP_CM_CM, Categories menu): a dialog holding the
 * CategoryPanel, which is stored in the context as PROP_CMP_CP while the window exists.
 */
public class CategoryMaintenanceModel {

    private AppContext context;
    private BaseAppModel frame;
    private JDialog dialog;
    private CategoryPanel panel;

    public CategoryMaintenanceModel(AppContext context, BaseAppModel frame) {
        this.context = context;
        this.frame = frame;
    }

    /** Builds the window on first use, reloads the categories and shows it. */
    public void show() {
        if (dialog == null) {
            panel = new CategoryPanel(context);
            context.put("PROP_CMP_CP", panel);
            dialog = new JDialog(frame, context.getString("bank.0", "title"), false);
            JButton close = context.createButton(4);
            close.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.setVisible(false);
                }
            });
            JPanel buttons = new JPanel(new FlowLayout());
            buttons.add(close);
            dialog.getContentPane().setLayout(new BorderLayout());
            dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
            dialog.pack();
            dialog.setLocationRelativeTo(frame);
        }
        panel.refresh();
        dialog.setVisible(true);
    }
}
