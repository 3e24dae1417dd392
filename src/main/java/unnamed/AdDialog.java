package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Stand-in for the ad dialog: this build has no ad service, so it only says so. Kept in the
 * context as PROP_AD_AD and shown by ShowAdAction.
 */
public class AdDialog extends JDialog {

  public AdDialog(AppContext context, Frame owner) {
    super(owner, AppContext.getString("ad.title"), true);
    JLabel text = new JLabel(AppContext.getString("ad.text"));
    text.setBorder(new EmptyBorder(15, 15, 15, 15));
    JButton close = AppContext.createButton(4);
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    JPanel buttons = new JPanel();
    buttons.add(close);
    getContentPane().add(text, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  public void show() {
    setLocationRelativeTo(getOwner());
    super.show();
  }
}
