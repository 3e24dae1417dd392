/*
 * Adds save and cancel buttons to a dialog; subclasses supply validateInput. Save closes the
 * dialog, marked as not cancelled, only when validation passes.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

public abstract class ConfirmDialog extends BaseDialog {

    public ConfirmDialog(AppContext settings, Frame parent, String title) {
        super(settings, parent, title);
        // Runs after the base constructor, so buttonPanel and appContext must already be set up by
        // it.
        initButtons();
    }
    
    public ConfirmDialog(AppContext settings, Dialog parent, String title) {
        super(settings, parent, title);
        initButtons();
    }
    
    private void initButtons() {
        AbstractAction saveAction = new AbstractAction() {
            public void actionPerformed(ActionEvent evt) {
                // When validation fails, the dialog stays open and the cancelled flag is left as
                // it was.
                if (validateInput()) {
                    setCancelled(false);
                    ConfirmDialog.this.dispose();
                }
            }
        };
        JButton saveButton = appContext.createButton(
                0);
        saveButton.addActionListener(saveAction);
        JButton cancelButton = appContext.createButton(
                1);
        // cancelAction is inherited from BaseDialog.
        cancelButton.addActionListener(cancelAction);
        buttonPanel.add(saveButton);
        buttonPanel.add(cancelButton);
        appContext.addButtonPanel(this, buttonPanel);
    }
}
