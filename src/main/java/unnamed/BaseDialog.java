package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog base. Subclasses set their content pane and add buttons to buttonPanel; on the
 * first show the dialog puts the header (if any) above the content and the button panel below
 * it; a dialog that added no buttons (and keeps defaultButtons) gets the standard OK and Cancel.
 * The listeners end the dialog: okListener confirms when validateInput accepts the input,
 * cancelListener (also the window's close box) cancels, closeListener just closes. The dialog starts cancelled; isConfirmed and
 * wasConfirmed are the opposite of isCancelled. The form helpers add labelled rows whose label
 * text is bundle.key.txt.
 */
public class BaseDialog extends JDialog {

    /** Last location of each dialog class, for restoreBounds. */
    private static Map locations = new HashMap();

    /** The program context; the same object under three names. */
    public AppContext context;
    public AppContext appContext;
    public AppContext dialogContext;

    /** The panel of buttons below the content; the same panel under two names. */
    public JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    public JPanel buttonBar = buttonPanel;

    /** Reopen at the place the user last left this kind of dialog (false: centre on the owner). */
    public boolean restoreBounds = true;
    /** The dialog may be moved freely and keeps its place; false centres it on its owner each show. */
    public boolean floatable = true;
    /** Give the dialog OK and Cancel buttons when it adds none of its own. */
    public boolean defaultButtons = true;

    private boolean cancelled = true;
    private JComponent header;
    private boolean assembled;

    public ActionListener closeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            close();
        }
    };

    public AbstractAction cancelAction = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            setCancelled(true);
            close();
        }
    };
    public ActionListener cancelListener = cancelAction;

    public ActionListener okListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (validateInput()) {
                setCancelled(false);
                close();
            }
        }
    };

    public BaseDialog(AppContext context, Frame owner, String title) {
        super(owner, title, true);
        init(context);
    }

    public BaseDialog(AppContext context, Dialog owner, String title) {
        super(owner, title, true);
        init(context);
    }

    private void init(AppContext ctx) {
        context = appContext = dialogContext = ctx;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelAction.actionPerformed(null);
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isConfirmed() {
        return !cancelled;
    }

    public boolean wasConfirmed() {
        return isConfirmed();
    }

    /** Checks the input before a save; true by default. */
    public boolean validateInput() {
        return true;
    }

    /** Ends the dialog (disposes it); subclasses may hide instead. */
    public void close() {
        dispose();
    }

    /** A line shown above the content. */
    public void addHeader(JComponent component) {
        header = component;
        header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * The first show assembles header, content and buttons and packs the dialog; every show
     * places it (last location or centred on the owner) and blocks while it is modal.
     */
    public void show() {
        if (!assembled) {
            assembled = true;
            if (buttonPanel.getComponentCount() == 0 && defaultButtons) {
                JButton ok = AppContext.createButton(0);
                ok.addActionListener(okListener);
                JButton cancel = AppContext.createButton(1);
                cancel.addActionListener(cancelListener);
                buttonPanel.add(ok);
                buttonPanel.add(cancel);
                AppContext.addButtonPanel(this, buttonPanel);
            }
            Container content = getContentPane();
            JPanel all = new JPanel(new BorderLayout());
            if (header != null) all.add(header, BorderLayout.NORTH);
            all.add(content, BorderLayout.CENTER);
            if (buttonPanel.getComponentCount() > 0) all.add(buttonPanel, BorderLayout.SOUTH);
            setContentPane(all);
            pack();
        }
        Point p = (Point) locations.get(getClass());
        if (restoreBounds && floatable && p != null) {
            setLocation(p);
        } else {
            setLocationRelativeTo(getOwner());
        }
        super.show();
    }

    /** Also runs when the dialog is disposed. */
    public void hide() {
        if (isShowing()) locations.put(getClass(), getLocation());
        super.hide();
    }

    // ---------------------------------------------------------------- form helpers

    /** A group title (text bundle.key.txt); gapAbove separates it from the rows before. */
    public void addGroup(DialogPanel panel, String bundle, String key, boolean gapAbove) {
        addGroup(panel, bundle, key, true, gapAbove);
    }

    public void addGroup(DialogPanel panel, String bundle, String key, boolean enabled, boolean gapAbove) {
        panel.addGroup(AppContext.getString(bundle, key + ".txt"), enabled, gapAbove);
    }

    /** A row labelled bundle.key.txt; fill is a GridBagConstraints fill (0 keeps the preferred width). */
    public void addRow(DialogPanel panel, String bundle, String key, JComponent component, int fill) {
        panel.addRow(AppContext.createLabel(bundle, key, component), component, fill);
    }

    public void addRow(DialogPanel panel, String bundle, String key, JComponent component) {
        panel.addRow(AppContext.createLabel(bundle, key, component), component);
    }

    public void addField(DialogPanel panel, String bundle, String key, JComponent component, int fill) {
        addRow(panel, bundle, key, component, fill);
    }

    public void addField(DialogPanel panel, String bundle, String key, JComponent component) {
        addRow(panel, bundle, key, component);
    }

    /** A row with a label the dialog keeps (to change it later), given the text bundle.key.txt. */
    public void addLabeledRow(JLabel label, DialogPanel panel, String bundle, String key, JComponent component, int fill) {
        panel.addRow(setLabel(label, bundle, key, component), component, fill);
    }

    public void addLabeledRow(JLabel label, DialogPanel panel, String bundle, String key, JComponent component) {
        panel.addRow(setLabel(label, bundle, key, component), component);
    }

    private JLabel setLabel(JLabel label, String bundle, String key, JComponent component) {
        label.setText(AppContext.createLabel(bundle, key, component).getText());
        label.setLabelFor(component);
        return label;
    }
}
