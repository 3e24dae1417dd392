/*
 * Shows a one-field dialog for a category's name, titled with the caller's mode text. Callers fill
 * it from an existing category with loadCategory, check the input with validateName, and then copy
 * the name out with createCategory or applyNameTo.
 */
package unnamed;

import bank.category.Category;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

public class CategoryDialog extends ConfirmDialog {

  public final String getResourceKey() {
    return "bank.3";
  }

  private InputField nameField;
  private DialogPanel panel;

  public CategoryDialog(AppContext appContext, Frame owner, String mode) {
    // The title is the caller's mode text followed by the resource title, with no separator
    // added.
    super(appContext, owner, mode + AppContext.getString("bank.3", "title"));

    nameField = new InputField(30);
    panel = new DialogPanel();

    buildLayout();

  }

  private void buildLayout() {

    panel.setBorder(BorderFactory.createEtchedBorder());

    panel.addField(context.getString("bank.3", "name.txt"), nameField);

    setContentPane(panel);

  }

  //
  // Data methods
  //
  public Category createCategory() {
    Category c = new Category();
    applyNameTo(c);
    return c;
  }
  public void applyNameTo(Category c) {
    c.setName(nameField.getText());
  }
  public void loadCategory(Category c) {
    // A null category leaves whatever the field already holds.
    if (c == null) return;
    nameField.setValue(c.getName());
  }

  //
  // Validation methods
  //

  public boolean validateName() {
    // Only an exactly empty string is rejected, so a name made only of spaces passes; on rejection
    // a warning is shown and focus returns to the field.
    if (nameField.getText().equals("")) {
      JOptionPane.showMessageDialog(this, context.getString("bank.3", "dlg.missing.name"), context.getString("bank.3", "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
      nameField.requestFocusInWindow();
      return false;
    }
    return true;
  }

}
