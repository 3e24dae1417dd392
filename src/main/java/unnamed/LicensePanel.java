package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The licence page: the licence text and a choice between accepting it and not. Nothing is
 * accepted until the user picks "I accept".
 */
public class LicensePanel extends HtmlPanel {

  public JRadioButton acceptButton = new JRadioButton(AppContext.getString("licence.accept"));
  public JRadioButton declineButton = new JRadioButton(AppContext.getString("licence.decline"), true);

  public LicensePanel(AppContext appContext, Component owner, boolean scroll) {
    super(appContext, owner, scroll);
    ButtonGroup group = new ButtonGroup();
    group.add(acceptButton);
    group.add(declineButton);
    JPanel choice = new JPanel();
    choice.add(acceptButton);
    choice.add(declineButton);
    add(choice, BorderLayout.SOUTH);
  }

  public boolean isAccepted() {
    return acceptButton.isSelected();
  }
}
