/*
 * Prompts for a password, optionally with a confirmation field, inside a ConfirmDialog. buildUi
 * adds a shortened file-name header when a name is given. With confirmation enabled it also adds a
 * Clear button, and document listeners keep that button's enabled state in step with the two
 * fields. validateInput checks the entries, and on failure it shows a warning and focuses the
 * field to fix. getPasswordData and populate move values between the fields and a PasswordData,
 * reading an empty field as null.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/*
 * Shows a prompt dialog when prompting the user for a password
 */

public class PasswordDialog extends ConfirmDialog {

    /**
     * Fixed at construction. It decides whether the confirmation row, the Clear button and the
     * confirmation checks exist.
     */
    private boolean confirmEnabled = false;
    private String fileName;
    private JLabel fileNameLabel = new JLabel("");
    private JPasswordField passwordField = new LimitedPasswordField(20, PasswordData.MAX_LENGTH);
    private JPasswordField confirmField = new LimitedPasswordField(20, PasswordData.MAX_LENGTH);
    /**
     * Stays null unless confirmEnabled is true, so getClearButton returns null in password-only
     * mode.
     */
    private JButton clearButton;
    private DialogPanel formPanel = new DialogPanel();

    /**
     * Returns the same bundle name that every text lookup in this class uses.
     */
    public final String getBundleName() {
		return "app.15";
	}
	
    public PasswordDialog(AppContext context, Frame owner, String fileNameWithoutExtension, boolean confirmEnabled) {

        // buildUi runs after super returns, because the field initialisers that create the label,
        // fields and panel run only then.
        super(context, owner, AppContext.getString("app.15", "title"));
        this.confirmEnabled = confirmEnabled;
        fileName = fileNameWithoutExtension;

        buildUi();
    }

    public PasswordDialog(AppContext context, Frame owner, boolean confirmEnabled) {

        // A null file name means buildUi adds no header label.
        this(context, owner, null, confirmEnabled);
    }

    private void buildUi() {

        if (fileName != null) {
            // Names longer than 40 characters are cut to their first 39 plus "...", so a
            // 50-character name is shown as 42 characters.
            fileNameLabel.setText(context.getFormattedString("app.15",
                                             "filename.txt", new String[]{(fileName.length() > 40)
                                                                          ? fileName.substring(0, 39) + "..." : fileName}));
            addHeader(fileNameLabel);
        }

        formPanel.setBorder(BorderFactory.createEtchedBorder());
        formPanel.addRow(AppContext.getString("app.15", "password.txt"), passwordField);

        if (confirmEnabled) {
            formPanel.addRow(AppContext.getString("app.15", "confirmation.txt"), confirmField);

            // The button starts disabled because both fields start empty. The document listeners
            // and populate enable it later.
            clearButton = new JButton(AppContext.getString("app.15", "clear.password.btn.txt"), context.getIcon(
                                            "Clear16.gif"));
            clearButton.setEnabled(false);
            clearButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // Clearing goes through populate with an empty PasswordData, which also
                    // disables this button.
                    resetPasswords(PasswordDialog.this);
                }
            });
            buttonPanel.add(clearButton);

            // Each field's listener enables the Clear button while either field holds text.
            passwordField.getDocument().addDocumentListener(new DocumentListener() {

                public void insertUpdate(DocumentEvent e) {
                    onChange(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    onChange(e);
                }

                public void changedUpdate(DocumentEvent e) {
                    onChange(e);
                }

                private void onChange(DocumentEvent e) {
                    // Summing both lengths means 0 + 3 enables the button and 0 + 0 disables it.
                    if (passwordField.getDocument().getLength() + confirmField.getDocument().getLength() > 0) {
                        getClearButton(PasswordDialog.this).setEnabled(true);
                    } else {
                        getClearButton(PasswordDialog.this).setEnabled(false);
                    }
                }
            });
            // This mirrors the password listener, so an edit in either field re-evaluates the
            // button.
            confirmField.getDocument().addDocumentListener(new DocumentListener() {

                public void insertUpdate(DocumentEvent e) {
                    onChange(e);
                }

                public void removeUpdate(DocumentEvent e) {
                    onChange(e);
                }

                public void changedUpdate(DocumentEvent e) {
                    onChange(e);
                }

                private void onChange(DocumentEvent e) {
                    if (passwordField.getDocument().getLength() + confirmField.getDocument().getLength() > 0) {
                        getClearButton(PasswordDialog.this).setEnabled(true);
                    } else {
                        getClearButton(PasswordDialog.this).setEnabled(false);
                    }
                }
            });
        }
        setContentPane(formPanel);
    }

    /**
     * Builds a new PasswordData on each call. An empty field is stored as null, and the
     * confirmation is left unset when confirmation is disabled.
     */
    public PasswordData getPasswordData() {

        PasswordData passwordData = new PasswordData();
        passwordData.setPassword(getPasswordChars(passwordField));

        if (confirmEnabled) {
            passwordData.setConfirmation(getPasswordChars(confirmField));
        }

        return passwordData;
    }

    /**
     * Copies the field contents into the given object, the same way getPasswordData does. A null
     * argument throws NullPointerException.
     */
    public void setPasswordData(PasswordData passwordData) {

        passwordData.setPassword(getPasswordChars(passwordField));
        if (confirmEnabled) {
            passwordData.setConfirmation(getPasswordChars(confirmField));
        }
    }

    /**
     * getPassword returns a new array on each call, so the field may be read twice. Empty input
     * yields null rather than an empty array.
     */
    private char[] getPasswordChars(JPasswordField field) {

        if ((field.getPassword() == null) || (field.getPassword().length == 0)) {
            return null;
        } else {
            return field.getPassword();
        }
    }

    /**
     * Passes a fresh PasswordData to populate, which empties each field whose value is null.
     */
    private void clearPasswords() {

        populate(new PasswordData());
    }

    /**
     * A null argument is ignored. A null password or confirmation empties its field. Clear, which
     * exists only with confirmation, is enabled when either value was given.
     */
    public void populate(PasswordData pd) {

        if (pd != null) {
            boolean clearPwd = true;
            boolean clearConf = true;

            if (pd.getPassword() == null) {
                passwordField.setText("");
            } else {
                // setText fires the document listeners, which may toggle the Clear button before
                // the explicit update below.
                passwordField.setText(new String(pd.getPassword()));
                clearPwd = false;
            }

            if (confirmEnabled) {
                if (pd.getConfirmation() == null) {
                    confirmField.setText("");
                } else {
                    confirmField.setText(new String(pd.getConfirmation()));
                    clearConf = false;
                }

                // This explicit setting overrides whatever the listeners did during setText.
                if (clearPwd && clearConf) {
                    clearButton.setEnabled(false);
                } else {
                    clearButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. They are an invalid non-empty password,
     * then, with confirmation, a password with no confirmation, a confirmation with no password,
     * and a mismatch. Two empty fields pass.
     */
    public boolean validateInput() {

        if (passwordField.getPassword().length > 0) {
            // An empty password skips isValidPassword, so an empty password is accepted here.
            if (!PasswordData.isValidPassword(context,
                                                                          passwordField.getPassword())) {
                JOptionPane.showMessageDialog(this, AppContext.getString("app.15", "dlg.invalid.password"),
                                              AppContext.getString("app.15",
                                                                  "dlg.invalid.password.title"),
                                              JOptionPane.WARNING_MESSAGE);
                passwordField.requestFocusInWindow();

                return false;
            }
        }

        // Verify the password and password confirmation match
        if (confirmEnabled) {
            // A password with no confirmation is caught before the mismatch check, so the user
            // sees the missing-confirmation message instead of the mismatch message.
            if ((confirmField.getPassword().length == 0) && (passwordField.getPassword().length != 0)) {
                JOptionPane.showMessageDialog(this, AppContext.getString("app.15", "dlg.missing.confirmation"),
                                              AppContext.getString("app.15",
                                                                  "dlg.missing.confirmation.title"),
                                              JOptionPane.WARNING_MESSAGE);
                confirmField.requestFocusInWindow();

                return false;
            }
            // A confirmation with no password reuses the mismatch message.
            if ((confirmField.getPassword().length != 0) && (passwordField.getPassword().length == 0)) {
                JOptionPane.showMessageDialog(this, AppContext.getString("app.15", "dlg.invalid.confirmation"),
                                              AppContext.getString("app.15",
                                                                  "dlg.invalid.confirmation.title"),
                                              JOptionPane.WARNING_MESSAGE);
                confirmField.requestFocusInWindow();

                return false;
            }

            // The fields are compared as Strings, so "abc" against "abd" fails here.
            if (!(new String(confirmField.getPassword())).equals(new String(passwordField.getPassword()))) {
                JOptionPane.showMessageDialog(this, AppContext.getString("app.15", "dlg.invalid.confirmation"),
                                              AppContext.getString("app.15",
                                                                  "dlg.invalid.confirmation.title"),
                                              JOptionPane.WARNING_MESSAGE);
                confirmField.requestFocusInWindow();

                return false;
            }
        }
        return true;
    }

    /**
     * Lets the anonymous listener in buildUi clear both fields through the private clearPasswords.
     */
    public static void resetPasswords(PasswordDialog pd) {

        pd.clearPasswords();
    }

    public static JButton getClearButton(PasswordDialog pd) {
		return pd.clearButton;
	}
}
