package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Information messages shown over the main window.
 */
public final class Dialogs {

    public static void showMessage(AppContext context, String title, String message) {
        showMessage(context, title, message, null);
    }

    /** A null icon uses the standard information icon. */
    public static void showMessage(AppContext context, String title, String message, Icon icon) {
        Object owner = context.get("PROP_FRM_AF");
        JOptionPane.showMessageDialog(owner instanceof Component ? (Component) owner : null,
                Colors.htmlPrefix() + message, title, JOptionPane.INFORMATION_MESSAGE, icon);
    }
}
