/*
 * A prompt dialog showing a message with OK and Cancel buttons. Its title, button texts and check
 * box text come from resource keys formed from resourceBase plus keyPrefix. Unless contentOnly is
 * set, a "do not show again" check box writes a boolean setting under keyPrefix +
 * "prompt.show.dialog". The static isDialogEnabled reads that setting, so callers can skip the
 * dialog before building it. Every constructor chains to the six-argument one, which builds the
 * layout at once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public final class PromptDialog
    extends BaseDialog {

  private String resourceBase;
  private String message;
  /**
   * 0 shows both buttons; the values 1 and 2 each drop one button in buildLayout.
   */
  private int buttonMode = 0;
  private boolean contentOnly = false;
  /**
   * Prepended to every resource key. "" selects unprefixed keys such as "prompt.title".
   */
  private String keyPrefix;

  public final String getResourceBase() {
    return resourceBase;
  }

  /**
   * No key prefix constructor.
   *
   * @param context AppContext
   * @param resourceBase String
   * @param message String
   */
  public PromptDialog(AppContext context, String resourceBase,
                      String message) {
    // Empty prefix, no contentOnly, both buttons.
    this(context, resourceBase, "", message, false, 0);
  }

  public PromptDialog(AppContext context, String resourceBase, String keyPrefix,
                      String message) {
    this(context, resourceBase, keyPrefix, message, false, 0);
  }

  public PromptDialog(AppContext context, String resourceBase, String keyPrefix,
                      String message, boolean contentOnly) {
    this(context, resourceBase, keyPrefix, message, contentOnly, 0);
  }

  public PromptDialog(AppContext context, String resourceBase, String keyPrefix,
                      String message, boolean contentOnly,  int buttonMode) {
    // The title key is keyPrefix + "prompt.title", e.g. the prefix "del." reads
    // "del.prompt.title".
    super(context, (BaseAppModel) context.get("PROP_FRM_AF"), AppContext.getResource(resourceBase, keyPrefix +
        "prompt.title"));

    this.contentOnly = contentOnly;
    this.resourceBase = resourceBase;
    this.keyPrefix = keyPrefix;
    this.message = message;
    this.buttonMode = buttonMode;

    restoreBounds = false;
    setResizable(false);
    buildLayout();
  }

  private void buildLayout() {

    final JLabel messageLabel = new JLabel();
    messageLabel.setText(Colors.htmlPrefix() + message);
    messageLabel.setBorder(new EmptyBorder(3, 3, 10, 3));

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(BorderLayout.CENTER, messageLabel);
    panel.setBackground(Color.white);
    panel.setBorder(new CompoundBorder(BorderFactory.createEtchedBorder(),
        new EmptyBorder(10, 10, 20, 10)));

    // With contentOnly there is no check box, so this dialog never changes the show setting.
    if(contentOnly) {
      setContentPane(panel);
    }
    else {
      final JCheckBox check = new JCheckBox(dialogContext.getResource(resourceBase, keyPrefix
          + "prompt.do.not.show.again.txt"));
      // The box starts ticked when the setting is false. Each click writes the inverse at once,
      // before OK or Cancel is pressed.
      check.setSelected(!isDialogEnabled());
      check.setBorder(new EmptyBorder(5, 15, 0, 0));
      check.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          setDialogEnabled( !check.isSelected());
        }
      });

      JPanel mainPane = new JPanel(new BorderLayout());
      mainPane.add(BorderLayout.CENTER, panel);
      mainPane.add(BorderLayout.SOUTH, check);
      setContentPane(mainPane);
    }

    JButton okBtn = dialogContext.createButton(10);
    JButton cancelBtn = dialogContext.createButton(4);

    okBtn.setText(dialogContext.getResource(resourceBase, keyPrefix +
        "prompt.ok.btn"));
    cancelBtn.setText(dialogContext.getResource(resourceBase, keyPrefix +
        "prompt.cancel.btn"));

    okBtn.addActionListener(okListener);
    cancelBtn.addActionListener(cancelListener);

    // mode 1 shows only the cancel button, mode 2 only the OK button
    if(buttonMode != 1) {
      buttonPanel.add(okBtn);
    }
    if(buttonMode != 2) {
      buttonPanel.add(cancelBtn);
    }
  }
  
  /**
   * Static, so the setting can be tested without building a dialog.
   */
  public static boolean isDialogEnabled(AppContext context, 
      String resourceBase, String keyPrefix) {
    return context.getBooleanSetting(resourceBase, keyPrefix +
          "prompt.show.dialog");
  }
  
  /**
   * Uses the empty prefix, so it reads "prompt.show.dialog" directly.
   */
  public static boolean isDialogEnabled(AppContext context, String resourceBase) {
    return isDialogEnabled(context, resourceBase, "");
  }
  
  public boolean isDialogEnabled() {
    return isDialogEnabled(dialogContext, resourceBase, keyPrefix);
  }

  public void setDialogEnabled(boolean value) {
    dialogContext.setBooleanSetting(resourceBase, keyPrefix +
        "prompt.show.dialog", value);
  }
}
