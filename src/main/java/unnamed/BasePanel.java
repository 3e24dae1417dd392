package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

/**
 * Base of the program's panels, in two uses.
 * <p>
 * As a page wizard (UpgradeDialog, ImportController): the subclass sets pageCount and the show*
 * flags, calls setupLayout and initPages (which calls its buildPages to fill pages), and showDialog
 * shows it in a modal dialog over parentFrame. Next moves on when canMoveFrom(current page position)
 * allows it; on the last page Next shows startLabel (when set) and finishes like Finish, when
 * canFinish allows it. Back works while allowBack. Cancel and the close box call onCancel.
 * showDialog returns true when the wizard finished. Messages put into warnings show in the footer.
 * <p>
 * As a loan account panel (AbstractLoanAccountPanel): the subclass builds its header form into
 * layout and its content into contentComponent; when the panel is first shown the form goes on
 * top and the content below it. The host gives the panel its account (setAccount) and optionally
 * a context (setContext, for example "DTE" with a LedgerRow) and calls loadValues.
 */
public class BasePanel extends JPanel {

    public AppContext context;
    public AppContext appContext;
    /** Text bundle of the panel (the same under two names). */
    public String bundleName;
    public String resourceBase;
    public Frame parentFrame;

    // ---------------------------------------------------------------- loan panel part

    /** The panel stays enabled with no account selected. */
    public boolean alwaysEnabled = true;
    /** The panel offers a print preview. */
    public boolean allowPrint = false;
    /** The panel shows a toolbar. */
    public boolean hasToolbar = false;
    /** The account name line at the top of the header form. */
    public JLabel nameField = new JLabel(" ");
    /** Makes the panel's toolbar. */
    public BasePanel toolBarProvider = this;
    /** The header form and the content below it. */
    public FormLayout layout;
    public JComponent contentComponent;

    private Object account;
    private String contextType;
    private Object contextObject;
    private boolean assembled;

    // ---------------------------------------------------------------- wizard part

    public int pageCount;
    public JComponent[] pages;
    public String title = "";
    /** Text of the Next button on the last page; null leaves Next disabled there. */
    public String startLabel;
    public boolean showNextButton = true;
    public boolean showPrevButton = true;
    public boolean showFinishButton = true;
    public boolean showCancelButton = true;
    public boolean showHelpButton = false;
    public boolean allowBack = true;
    public boolean showLogo = true;
    public JPanel headerPanel;
    /** Area of the header under the title, for an introduction. */
    public JPanel pagePanel;
    public JPanel contentBorderPanel;
    public JPanel footerPanel;

    /** Warning messages by key; every change shows them in the footer. */
    public Map warnings = new LinkedHashMap() {
        public Object put(Object key, Object value) {
            Object old = super.put(key, value);
            showWarnings();
            return old;
        }

        public Object remove(Object key) {
            Object old = super.remove(key);
            showWarnings();
            return old;
        }
    };

    private int currentPage;
    private boolean finished;
    private JDialog dialog;
    private JLabel titleLabel = new JLabel();
    private JLabel warningLabel = new JLabel();
    private JButton prevButton;
    private JButton nextButton;

    /** A wizard over the frame. */
    public BasePanel(AppContext context, Frame parentFrame) {
        this.context = appContext = context;
        this.parentFrame = parentFrame;
    }

    /** A panel of the main window whose texts are in bundle. */
    public BasePanel(AppContext context, String bundle) {
        this.context = appContext = context;
        bundleName = resourceBase = bundle;
        Object frame = context.get("PROP_FRM_AF");
        parentFrame = frame instanceof Frame ? (Frame) frame : null;
        nameField.setFont(nameField.getFont().deriveFont(Font.BOLD, nameField.getFont().getSize() + 2f));
    }

    public String getResourceKey() {
        return bundleName;
    }

    /** The text bundle of the panel. */
    public String getResources() {
        return getResourceKey();
    }

    /** The context, which formats the messages. */
    public AppContext getMessages() {
        return appContext;
    }

    // ---------------------------------------------------------------- loan panel part

    /** The panel's toolbar; a printable panel (allowPrint) gets the print preview button on it. */
    public JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        if (allowPrint && this instanceof PrintSource) {
            JPanel print = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            PrintPreviewFactory.addPrintPreviewButton(appContext, (PrintSource) this, print);
            toolBar.add(print);
        }
        return toolBar;
    }

    public void setAccount(Object account) {
        this.account = account;
    }

    public Object getAccount() {
        return account;
    }

    /** What the panel was opened for: a type such as "DTE" and its object. */
    public void setContext(String type, Object object) {
        contextType = type;
        contextObject = object;
    }

    public String getContextType() {
        return contextType;
    }

    public Object getContextObject() {
        return contextObject;
    }

    /** The selected row of the content table (or of the table on the selected tab), else null. */
    public Object getCurrentSelection() {
        Component c = contentComponent;
        if (c instanceof JTabbedPane) c = ((JTabbedPane) c).getSelectedComponent();
        return c instanceof BaseTablePanel ? ((BaseTablePanel) c).getSelectedItem() : null;
    }

    /** Shows the account's name on the top line. */
    public void loadValues() {
        nameField.setText(account == null ? " " : String.valueOf(account));
    }

    /** Puts the header form above the content the first time the panel is shown. */
    public void addNotify() {
        if (!assembled && (layout != null || contentComponent != null)) {
            assembled = true;
            setLayout(new BorderLayout());
            if (layout != null) add(layout, BorderLayout.NORTH);
            if (contentComponent != null) add(contentComponent, BorderLayout.CENTER);
        }
        super.addNotify();
    }

    // ---------------------------------------------------------------- wizard part

    /** Builds header (title, introduction area, logo), page area and footer (warnings, buttons). */
    public void setupLayout() {
        assembled = true;
        setLayout(new BorderLayout());
        headerPanel = new JPanel(new BorderLayout());
        headerPanel.setBorder(new EmptyBorder(5, 10, 0, 10));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, titleLabel.getFont().getSize() + 4f));
        headerPanel.add(titleLabel, BorderLayout.NORTH);
        pagePanel = new JPanel();
        headerPanel.add(pagePanel, BorderLayout.CENTER);
        Icon logo = showLogo ? AppContext.getIcon("logo.gif") : null;
        if (logo != null) headerPanel.add(new JLabel(logo), BorderLayout.EAST);
        contentBorderPanel = new JPanel(new BorderLayout());
        contentBorderPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        footerPanel = new JPanel(new BorderLayout());
        warningLabel.setForeground(Color.red.darker());
        warningLabel.setBorder(new EmptyBorder(0, 10, 0, 10));
        footerPanel.add(warningLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.setOpaque(false);
        prevButton = addButton(buttons, showPrevButton, "wizard.back", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        nextButton = addButton(buttons, showNextButton, "wizard.next", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        addButton(buttons, showFinishButton, "wizard.finish", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finish();
            }
        });
        addButton(buttons, showCancelButton, "wizard.cancel", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        if (showHelpButton) appContext.createHelpButton(this, buttons);
        footerPanel.add(buttons, BorderLayout.EAST);
        add(headerPanel, BorderLayout.NORTH);
        add(contentBorderPanel, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);
    }

    private JButton addButton(JPanel buttons, boolean shown, String key, ActionListener action) {
        JButton button = new JButton(AppContext.getString(key));
        button.addActionListener(action);
        if (shown) buttons.add(button);
        return button;
    }

    /** Makes pages (pageCount slots), lets buildPages fill them and shows the first. */
    public void initPages() {
        pages = new JComponent[pageCount];
        buildPages();
        titleLabel.setText(title);
        showPage(0);
    }

    /** Fills pages. */
    public void buildPages() {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void showPage(int index) {
        currentPage = index;
        contentBorderPanel.removeAll();
        if (pages[index] != null) contentBorderPanel.add(pages[index], BorderLayout.CENTER);
        boolean last = index == pageCount - 1;
        prevButton.setEnabled(allowBack && index > 0);
        nextButton.setText(last && startLabel != null ? startLabel : AppContext.getString("wizard.next"));
        nextButton.setEnabled(!last || startLabel != null);
        contentBorderPanel.revalidate();
        contentBorderPanel.repaint();
    }

    /** May the user leave the page at this 1-based position (1 is the first, pages[0])? */
    public boolean canMoveFrom(int pageIndex) {
        return true;
    }

    /** May the wizard finish now? */
    public boolean canFinish() {
        return true;
    }

    public void next() {
        if (currentPage == pageCount - 1) {
            if (startLabel != null) finish();
        } else if (canMoveFrom(currentPage + 1)) {
            showPage(currentPage + 1);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    public void back() {
        if (allowBack && currentPage > 0) showPage(currentPage - 1);
    }

    /** Runs onFinish and closes the wizard when canFinish allows it. */
    public void finish() {
        if (canFinish()) {
            onFinish();
            closeDialog(true);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /** The work of a finished wizard. */
    public void onFinish() {
    }

    /** Cancel and the close box: closes the wizard unfinished. */
    public void onCancel() {
        closeDialog(false);
    }

    /** Asks the question; yes closes the wizard unfinished. */
    public void showMessage(String question) {
        if (JOptionPane.showConfirmDialog(this, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            closeDialog(false);
        }
    }

    /** Shows the wizard in a modal dialog; true when it finished. */
    public boolean showDialog() {
        finished = false;
        dialog = new JDialog(parentFrame, title, true);
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        dialog.setContentPane(this);
        dialog.pack();
        dialog.setLocationRelativeTo(parentFrame);
        dialog.setVisible(true);
        return finished;
    }

    public void closeDialog(boolean finished) {
        this.finished = finished;
        if (dialog != null) dialog.dispose();
    }

    private void showWarnings() {
        StringBuffer sb = new StringBuffer();
        for (Iterator i = warnings.values().iterator(); i.hasNext(); ) {
            sb.append(sb.length() == 0 ? Colors.htmlPrefix() : "<br>").append(i.next());
        }
        warningLabel.setText(sb.toString());
    }
}
