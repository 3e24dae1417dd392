/*
 * Builds an abstract Swing panel for one loan account. It has a header with account number, lender
 * and an optional days-in-year value, then start, end, effective date and tolerance fields with
 * refresh and reset buttons, then a content component that the subclass supplies. loadValues fills
 * the header, gives the fields their defaults, records parsed values and text snapshots, and
 * rebuilds an AccountSummaryTable. The refresh action validates the fields, parses them again and
 * reloads rows only when some value differs from the last one applied. Document and focus
 * listeners keep both buttons in step with the snapshot and the defaults.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanBalanceTransaction;
import lnn.data.account.LoanInterestTransaction;
import lnn.data.account.LoanStatement;
import lnn.data.account.LoanTransaction;

public abstract class AbstractLoanAccountPanel extends BasePanel
  implements PrintSource, Configurable
{
  /**
   * Rows source for the content tables; null when no account is loaded, in which case
   * updateTableRows shows an empty table.
   */
  public AccountSummaryTable accountRows;
  private JLabel startDateLabel;
  private JLabel endDateLabel;
  private JLabel dayCountLabel;
  private JLabel toleranceLabel;
  private JLabel effectiveDateLabel;
  private JLabel accountNumberLabel;
  private JLabel lenderNameLabel;
  private JLabel daysInYearLabel;
  /**
   * Text appended after the days-in-year value, so the header reads the account's days text, a
   * space, then this suffix.
   */
  private String daysInYearSuffix = "";
  private JLabel accountNumberValue = new JLabel("");
  private JLabel lenderNameValue = new JLabel("");
  private JLabel daysInYearValue = new JLabel("");
  public InputField startDateField = new InputField(10, 10);

  public InputField endDateField = new InputField(10, 10);
  public InputField toleranceField = new InputField(5);
  public InputField effectiveDateField = new InputField(10, 10);
  public JLabel dayCountValue = new JLabel("");
  public JLabel errorCountLabel = new JLabel("");
  /**
   * Dates taken from a date-context LedgerRow by loadDefaultDates; they stay empty otherwise and
   * are what reset restores and what updateButtonStates compares against.
   */
  public String defaultStartDate = "";
  public String defaultEndDate = "";
  /**
   * Field texts at the last load or refresh; refresh stays disabled while all four fields still
   * match them.
   */
  public String savedStartDate = "";
  public String savedEndDate = "";
  public String savedTolerance = "";
  public String savedEffectiveDate = "";
  public JButton resetButton;
  public JButton refreshButton;
  public AbstractAction refreshAction;

  /**
   * Values parsed from the fields on the latest refresh, with 0 standing for an empty or
   * unparseable date or tolerance.
   */
  public long startMillis;
  public long endMillis;
  public double tolerance;
  public long effectiveMillis;
  /**
   * Values that were last applied to the rows; refresh compares against these so that a press with
   * unchanged input does not reload the tables.
   */
  public long lastStartMillis;
  public long lastEndMillis;

  public double lastTolerance;
  public long lastEffectiveMillis;

  /**
   * Current date formatted by AppContext; it is the effective date's default and is evaluated
   * again on every button-state check.
   */
  public static final String today()
  {
    return AppContext.formatDate(DateUtil.toDate(System.currentTimeMillis()));
  }

  public AbstractLoanAccountPanel(AppContext context, String bundle)
  {
    super(context, bundle);
    // Runs from the constructor, so any subclass override it calls (createComponent,
    // showsDaysInYear and the other hooks) executes before the subclass's own field initializers
    // and must not depend on them.
    buildLayout();
  }

  private void buildLayout()
  {
    this.alwaysEnabled = false;

    this.allowPrint = true;

    this.hasToolbar = true;

    this.refreshButton = new JButton(this.appContext.getString("lnn.8", "hdr.refresh.txt"));

    this.appContext.bindResources("lnn.8", "hdr.refresh", this.refreshButton);
    this.refreshButton.setIcon(this.appContext.getIcon("Refresh16.gif"));
    this.resetButton = new JButton(this.appContext.getString("lnn.8", "hdr.reset.txt"));

    this.appContext.bindResources("lnn.8", "hdr.reset", this.resetButton);
    this.resetButton.setIcon(this.appContext.getIcon("Remove16.gif"));

    // Starting both at 0.005 matches the tolerance default text set by resetFields.
    this.lastTolerance = (this.tolerance = 0.005D);

    // Must follow creation of the refresh and reset buttons, because it registers the actions and
    // the F5 key binding on them.
    initListeners();

    FormLayout formLayout = new FormLayout(this.nameField);

    this.accountNumberLabel = new JLabel(this.appContext.getString("lnn.8", "hdr.account.number.txt"));

    this.lenderNameLabel = new JLabel(this.appContext.getString("lnn.8", "hdr.lender.name.txt"));

    this.daysInYearLabel = new JLabel(this.appContext.getString("lnn.8", "hdr.days.in.year.txt"));

    this.daysInYearSuffix = this.appContext.getString("lnn.8", "hdr.days.in.year.suffix.txt");

    this.accountNumberValue.setHorizontalAlignment(SwingConstants.LEFT);

    this.lenderNameValue.setHorizontalAlignment(SwingConstants.LEFT);

    this.daysInYearValue.setHorizontalAlignment(SwingConstants.LEFT);

    TextPrefix.apply(this.accountNumberValue);

    TextPrefix.apply(this.lenderNameValue);

    TextPrefix.apply(this.daysInYearValue);

    JPanel headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

    headerPanel.add(this.accountNumberLabel);

    this.accountNumberValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));

    headerPanel.add(this.accountNumberValue);

    headerPanel.add(this.lenderNameLabel);

    this.lenderNameValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));

    headerPanel.add(this.lenderNameValue);

    // The days-in-year label and value are added only when the subclass opts in; buildPrintColumns
    // checks the same hook, so the screen and the printout agree.
    if (showsDaysInYear()) {
      headerPanel.add(this.daysInYearLabel);

      this.daysInYearValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));

      headerPanel.add(this.daysInYearValue);
    }

    formLayout.addRow(headerPanel, 6, 6);

    formLayout.nextRow();

    // The subclass's extra component takes a full row between the header and the date fields.
    if (hasExtraRow()) {
      formLayout.addRow(getExtraComponent(), 3, 6);

      formLayout.nextRow();
    }

    if (showsErrorCount()) {
      JLabel errorCaption = new JLabel(this.appContext.getString("lnn.8", "error.count.txt"));

      this.errorCountLabel.setHorizontalAlignment(SwingConstants.LEFT);

      TextPrefix.apply(this.errorCountLabel);

      JPanel errorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

      errorPanel.add(errorCaption);

      this.errorCountLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));

      errorPanel.add(this.errorCountLabel);

      formLayout.addRow(errorPanel, 3, 6);

      formLayout.nextRow();
    }

    this.startDateLabel = this.appContext.bindResources("lnn.8", "hdr.start.date", this.startDateField);

    this.endDateLabel = this.appContext.bindResources("lnn.8", "hdr.end.date", this.endDateField);

    formLayout.addField(this.startDateLabel, this.startDateField);

    formLayout.addField(this.endDateLabel, this.endDateField);

    if (showsDayCount()) {
      this.dayCountLabel = new JLabel(this.appContext.getString("lnn.8", "hdr.day.count.txt"));

      this.dayCountValue.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 35));

      this.dayCountValue.setHorizontalAlignment(SwingConstants.LEFT);

      TextPrefix.apply(this.dayCountValue);

      formLayout.addField(this.dayCountLabel, this.dayCountValue);
    }

    if (showsEffectiveDate()) {
      this.effectiveDateField.setVisible(showsEffectiveDate());

      // Label text comes from the subclass bundle (bundleName) rather than the shared one, so each
      // subclass names its own effective date.
      this.effectiveDateLabel = this.appContext.bindResources(this.bundleName, "hdr.effective.date", this.effectiveDateField);

      formLayout.addField(this.effectiveDateLabel, this.effectiveDateField);
    }

    if (showsTolerance()) {
      this.toleranceField.setVisible(showsTolerance());

      this.toleranceLabel = this.appContext.bindResources("lnn.8", "hdr.tolerance", this.toleranceField);

      formLayout.addField(this.toleranceLabel, this.toleranceField);
    }

    // The toolbar goes into the last form row behind an empty label so it lines up with the field
    // column.
    JToolBar toolBar = this.toolBarProvider.createToolBar();

    toolBar.add(this.refreshButton);

    toolBar.add(this.resetButton);

    this.appContext.registerToolBar(this, toolBar);

    formLayout.addField(new JLabel(""), toolBar);

    this.layout = formLayout;

    // Content is created after the form is laid out, and attachMouseListener right after needs
    // this component to be set.
    this.contentComponent = createComponent();

    attachMouseListener();
  }

  public abstract JComponent createComponent();

  public boolean showsDaysInYear()
  {
    return false;
  }

  public boolean showsDayCount() {
    return false;
  }

  public boolean showsErrorCount() {
    return false;
  }

  /**
   * Zero shows the no-errors text in the default colour; any other count is worded through
   * PluralFormatter, choosing the singular or the plural text with the number, for example 3, and
   * is painted red.
   */
  public void setErrorCount(int count) {
    if (count == 0) {
      this.errorCountLabel.setText(this.appContext.getString("lnn.8", "error.count.no.errors"));

      this.errorCountLabel.setForeground(this.appContext.getDefaultForeground());
    }
    else
    {
      String singular = this.appContext.getString("lnn.8", "error.count.single");

      String plural = this.appContext.getMessage("lnn.8", "error.count.plural", new String[] { String.valueOf(count) });

      String countText = PluralFormatter.format(singular, plural, count);
      this.errorCountLabel.setText(this.appContext.getMessage("lnn.8", "error.count.errors", new String[] { countText }));

      this.errorCountLabel.setForeground(Color.red);
    }
  }

  public boolean showsTolerance() {
    return true;
  }

  public boolean showsEffectiveDate() {
    return true;
  }

  public abstract Collection getRows();

  /**
   * The listener is added to the table of a BaseTablePanel content, and to the tables of the
   * BaseTablePanel tabs of a JTabbedPane content.
   */
  public void attachMouseListener()
  {
    // The handler comes from a store kept in the app context; with no handler nothing is attached.
    MouseHandler mouseHandler = ((MouseHandlerStore)this.appContext.get("PROP_MSCA_FRMEMNSTCTR")).getMouseHandler();

    if ((mouseHandler != null) && ((this.contentComponent instanceof BaseTablePanel)))
    {
      ((BaseTablePanel)this.contentComponent).getTable().addMouseListener(mouseHandler);
    }

    if ((mouseHandler != null) && ((this.contentComponent instanceof JTabbedPane)))
    {
      // Only tabs that exist now and are BaseTablePanels get the listener; tabs added later are
      // not covered.
      for (int i = 0; i < ((JTabbedPane)this.contentComponent).getTabCount(); i++) {
        Component tab = ((JTabbedPane)this.contentComponent).getComponentAt(i);

        if ((tab instanceof BaseTablePanel))
          ((BaseTablePanel)tab).getTable().addMouseListener(mouseHandler);
      }
    }
  }

  /**
   * Replaces the table data with a fresh Vector copy of getRows(), or an empty Vector when no
   * account is loaded, and forwards the same rows (or null) to setRows when the subclass has a
   * collection table.
   */
  public void updateTableRows()
  {
    if ((this.contentComponent instanceof BaseTablePanel)) {
      if (this.accountRows == null)
        ((BaseTablePanel)this.contentComponent).setData(new Vector());
      else {
        ((BaseTablePanel)this.contentComponent).setData(new Vector(getRows()));
      }

    }

    if (hasCollectionTable())
      if (this.accountRows == null)
        setRows(null);
      else
        setRows(getRows());
  }

  /**
   * Records the current texts as the snapshot, pushes the tolerance to the content and recomputes
   * which buttons are enabled.
   */
  private void saveFieldValues()
  {
    this.savedStartDate = this.startDateField.getText();
    this.savedEndDate = this.endDateField.getText();
    this.savedTolerance = this.toleranceField.getText();
    this.savedEffectiveDate = this.effectiveDateField.getText();

    applyTolerance();

    updateButtonStates();
  }

  /**
   * Ignores the given sizes and always returns 100 and 60000.
   */
  public int[] getRange(int[] sizes)
  {
    return new int[] { 100, 60000 };
  }

  public void loadValues()
  {
    // Defaults are read before resetFields so the fields receive dates from the current context
    // object.
    loadDefaultDates();

    super.loadValues();

    resetFields();

    // Both current and last values get the same parse, so a refresh right after loading reloads
    // nothing until a field changes.
    this.lastStartMillis = (this.startMillis = parseDateMillis(this.startDateField));

    this.lastEndMillis = (this.endMillis = parseDateMillis(this.endDateField));

    this.lastTolerance = (this.tolerance = parseTolerance(this.toleranceField));

    this.lastEffectiveMillis = (this.effectiveMillis = parseDateMillis(this.effectiveDateField));

    // With no account the header labels get a single space rather than empty text.
    LoanAccount account = (LoanAccount)getAccount();

    if (account == null) {
      this.accountNumberValue.setText(" ");

      this.lenderNameValue.setText(" ");

      this.daysInYearValue.setText(" ");
    }
    else {
      this.accountNumberValue.setText(account.getAccountNumber());

      this.lenderNameValue.setText(account.getLenderName());

      if (account.getDaysInYear() == null)
        this.daysInYearValue.setText(" ");
      else {
        this.daysInYearValue.setText(new StringBuffer().append(account.getDaysInYear()
          .getDaysInYearText()).append(" ").append(this.daysInYearSuffix).toString());
      }

    }

    // Rows are rebuilt before the snapshot is taken, and onValuesLoaded runs last so subclasses
    // see the filled panel.
    rebuildAccountTable();

    saveFieldValues();

    onValuesLoaded();
  }

  public void loadDefaultDates() {
    this.defaultStartDate = "";

    this.defaultEndDate = "";

    // Defaults are filled only when the context type is DTE and the context object is a LedgerRow;
    // its start and end dates become the default range.
    if (("DTE".equals(getContextType())) && ((getContextObject() instanceof LedgerRow))) {
      LedgerRow row = (LedgerRow)getContextObject();

      this.defaultStartDate = this.appContext.formatDate(row.getStartDate());

      this.defaultEndDate = this.appContext.formatDate(row.getEndDate());
    }
  }

  public void onValuesLoaded()
  {
  }

  public void rebuildAccountTable() {
    LoanAccount account = (LoanAccount)getAccount();

    // Cleared first so that a null account leaves no stale table behind.
    this.accountRows = null;

    if (account != null) {
      this.accountRows = new AccountSummaryTable(this.appContext, this.bundleName, account);
    }

    updateTableRows();
  }

  public boolean hasCollectionTable() {
    return false;
  }

  public boolean hasExtraRow() {
    return false;
  }

  public JComponent getExtraComponent() {
    return null;
  }

  public void setRows(Collection rows) {
  }

  public int getExtraRowCount() {
    return 0;
  }

  /**
   * Hook for extra print entries: it must fill slots after index and return the index of the last
   * slot it filled; the default adds none.
   */
  public int layoutExtraRows(PrintColumn[] columns, int index, int left, int spacing, int height) {
    return index;
  }

  public void onSelectionChanged()
  {
    // A single table uses its own selection; a tabbed content uses only the selected tab, and only
    // when that tab is a BaseTablePanel.
    if ((this.contentComponent instanceof BaseTablePanel)) {
      handleSelectedRow(((BaseTablePanel)this.contentComponent).getSelectedItem());
    }
    else
    {
      Component selectedComponent;
      if ((this.contentComponent instanceof JTabbedPane)) {
        selectedComponent = ((JTabbedPane)this.contentComponent).getSelectedComponent();

        if ((selectedComponent instanceof BaseTablePanel))
          handleSelectedRow(((BaseTablePanel)selectedComponent).getSelectedItem());
      }
    }
  }

  public void handleSelectedRow(Object selected)
  {
    // Only ledger rows with an editable transaction are acted on: rows without a transaction and
    // interest or balance transactions are ignored.
    if ((selected != null) && ((selected instanceof LedgerRow))) {
      LedgerRow row = (LedgerRow)selected;

      LoanTransaction transaction = row.getTransaction();

      if (transaction == null)
        return;
      if ((transaction instanceof LoanInterestTransaction))
        return;
      if ((transaction instanceof LoanBalanceTransaction))
        return;
      LoanAccount account = (LoanAccount)getAccount();

      LoanStatement statement = row.getStatement();

      // The table is rebuilt only when editTransaction reports true.
      if (TransactionUtils.editTransaction(this.appContext, account, statement, transaction))
      {
        rebuildAccountTable();
      }
    }
  }

  /**
   * Sets tolerance 0.005, today's date and the context default dates as default texts; the same
   * four values decide whether reset is enabled.
   */
  private void resetFields()
  {
    this.toleranceField.setDefaultText("0.005");

    this.effectiveDateField.setDefaultText(today());

    this.startDateField.setDefaultText(this.defaultStartDate);

    this.endDateField.setDefaultText(this.defaultEndDate);
  }

  private void initListeners()
  {
    this.refreshAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent event) {
        // Invalid input stops here after validateInput has shown its warning, so no parsed values
        // change.
        if (AbstractLoanAccountPanel.this.validateInput()) {
          AbstractLoanAccountPanel.this.startMillis = AbstractLoanAccountPanel.this.parseDateMillis(AbstractLoanAccountPanel.this.startDateField);

          AbstractLoanAccountPanel.this.endMillis = AbstractLoanAccountPanel.this.parseDateMillis(AbstractLoanAccountPanel.this.endDateField);

          AbstractLoanAccountPanel.this.tolerance = AbstractLoanAccountPanel.this.parseTolerance(AbstractLoanAccountPanel.this.toleranceField);

          AbstractLoanAccountPanel.this.effectiveMillis = AbstractLoanAccountPanel.this.parseDateMillis(AbstractLoanAccountPanel.this.effectiveDateField);

          // Reloading happens only if a date or the tolerance differs from what was last applied;
          // otherwise only the button states are refreshed.
          if ((AbstractLoanAccountPanel.this.lastStartMillis != AbstractLoanAccountPanel.this.startMillis) || (AbstractLoanAccountPanel.this.lastEndMillis != AbstractLoanAccountPanel.this.endMillis) || (AbstractLoanAccountPanel.this.lastEffectiveMillis != AbstractLoanAccountPanel.this.effectiveMillis) || (AbstractLoanAccountPanel.this.lastTolerance != AbstractLoanAccountPanel.this.tolerance))
          {
            // Tolerance is pushed to the content only when it has changed; saveFieldValues below
            // pushes it again.
            if (AbstractLoanAccountPanel.this.lastTolerance != AbstractLoanAccountPanel.this.tolerance)
            {
              AbstractLoanAccountPanel.this.applyTolerance();
            }

            AbstractLoanAccountPanel.this.lastStartMillis = AbstractLoanAccountPanel.this.startMillis;

            AbstractLoanAccountPanel.this.lastEndMillis = AbstractLoanAccountPanel.this.endMillis;

            AbstractLoanAccountPanel.this.lastEffectiveMillis = AbstractLoanAccountPanel.this.effectiveMillis;

            AbstractLoanAccountPanel.this.lastTolerance = AbstractLoanAccountPanel.this.tolerance;

            AbstractLoanAccountPanel.this.updateTableRows();

            // The snapshot is taken after the reload so that the refresh button becomes disabled
            // again.
            AbstractLoanAccountPanel.this.saveFieldValues();
          }

          AbstractLoanAccountPanel.this.updateButtonStates();
        }
      } } ;
    this.refreshButton.addActionListener(this.refreshAction);

    // F5 triggers a refresh while the panel's window is focused
    this.refreshButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "refresh");

    this.refreshButton.getActionMap().put("refresh", this.refreshAction);

    this.resetButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event) {
        AbstractLoanAccountPanel.this.resetFields();

        // Reset reuses the refresh path, so the restored defaults are validated and reload the
        // rows only if they differ from the last applied values.
        AbstractLoanAccountPanel.this.refreshAction.actionPerformed(new ActionEvent(AbstractLoanAccountPanel.this.resetButton, 0, "reset"));
      }

    });
    // Both this focus listener and the document listener below only recompute button states on
    // every edit or focus change.
    FocusAdapter focusListener = new FocusAdapter()
    {
      public void focusLost(FocusEvent event) {
        AbstractLoanAccountPanel.this.updateButtonStates();
      }

    };
    DocumentListener documentListener = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent event) {
        handleChange(event);
      }

      public void removeUpdate(DocumentEvent event) {
        handleChange(event);
      }

      public void changedUpdate(DocumentEvent event) {
        handleChange(event);
      }

      private void handleChange(DocumentEvent event) {
        AbstractLoanAccountPanel.this.updateButtonStates();
      }
    };
    this.startDateField.addFocusListener(focusListener);
    this.endDateField.addFocusListener(focusListener);
    this.toleranceField.addFocusListener(focusListener);
    this.effectiveDateField.addFocusListener(focusListener);

    // Date fields also get the shared date focus listener from FocusHandlers; the tolerance field
    // does not.
    this.startDateField.addFocusListener(FocusHandlers.getDateFieldListener());
    this.endDateField.addFocusListener(FocusHandlers.getDateFieldListener());
    this.effectiveDateField.addFocusListener(FocusHandlers.getDateFieldListener());

    this.startDateField.getDocument().addDocumentListener(documentListener);
    this.endDateField.getDocument().addDocumentListener(documentListener);
    this.toleranceField.getDocument().addDocumentListener(documentListener);
    this.effectiveDateField.getDocument().addDocumentListener(documentListener);
  }

  /**
   * Does nothing unless the content component implements ToleranceAware.
   */
  public void applyTolerance() {
    if ((this.contentComponent instanceof ToleranceAware))
      ((ToleranceAware)this.contentComponent).setTolerance(this.tolerance);
  }

  /**
   * Refresh is enabled as soon as any of the four texts differs from the snapshot. Reset is
   * enabled when any differs from its default, for example when the tolerance reads 0.01 instead
   * of 0.005.
   */
  public void updateButtonStates() {
    if ((this.savedStartDate.equals(this.startDateField.getText())) && (this.savedEndDate.equals(this.endDateField.getText())) && (this.savedTolerance.equals(this.toleranceField.getText())) && (this.savedEffectiveDate.equals(this.effectiveDateField.getText())))
    {
      this.refreshButton.setEnabled(false);
    }
    else
      this.refreshButton.setEnabled(true);

    if ((this.defaultStartDate.equals(this.startDateField.getText())) && (this.defaultEndDate.equals(this.endDateField.getText())) && ("0.005".equals(this.toleranceField.getText())) && (today().equals(this.effectiveDateField.getText())))
    {
      this.resetButton.setEnabled(false);
    }
    else
      this.resetButton.setEnabled(true);
  }

  /**
   * Empty or unparseable text gives 0, so an unparsed date and a blank date compare equal in the
   * refresh check.
   */
  private long parseDateMillis(JTextField field)
  {
    if (field.getText().equals("")) {
      return 0L;
    }
    try {
      return this.appContext.parseDate(field.getText()).getTime();
    } catch (ParseException e) {
    }
    return 0L;
  }

  /**
   * Empty or non-numeric text such as "abc" yields 0.0; refresh calls this only after
   * validateInput has accepted the field, while loadValues does not validate it first.
   */
  private double parseTolerance(JTextField field)
  {
    if (field.getText().equals("")) {
      return 0.0D;
    }
    double value = 0.0D;

    try
    {
      value = Double.parseDouble(field.getText());
    }
    catch (NumberFormatException e) {
      value = 0.0D;
    }

    return value;
  }

  /**
   * The first failed check shows a warning dialog, moves focus to the offending
   * field and returns false. Empty start and end dates are allowed. Equal dates pass both ordering
   * checks.
   */
  private boolean validateInput()
  {
    Date startDate = null;

    Date endDate = null;

    if (!this.startDateField.getText().equals("")) {
      try {
        startDate = this.appContext.parseDate(this.startDateField.getText());
      }
      catch (ParseException e) {
        // The date pattern, when AppContext has one, is passed in parentheses as the message
        // argument; otherwise an empty string is passed.
        JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getMessage("lnn.8", "hdr.dlg.invalid.start.date", new String[] {this.appContext.getDatePattern() == null ? "" : new StringBuffer().append("(").append(this.appContext.getDatePattern()).append(")").toString() }), this.appContext.getString("lnn.8", "hdr.dlg.invalid.start.date.title"), JOptionPane.WARNING_MESSAGE);

        this.startDateField.requestFocusInWindow();
        return false;
      }
    }

    if (!this.endDateField.getText().equals("")) {
      try {
        endDate = this.appContext.parseDate(this.endDateField.getText());
      }
      catch (ParseException e) {
        JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getMessage("lnn.8", "hdr.dlg.invalid.end.date", new String[] {this.appContext.getDatePattern() == null ? "" : new StringBuffer().append("(").append(this.appContext.getDatePattern()).append(")").toString() }), this.appContext.getString("lnn.8", "hdr.dlg.invalid.end.date.title"), JOptionPane.WARNING_MESSAGE);

        this.endDateField.requestFocusInWindow();
        return false;
      }

      // Both dates are non-null here, because each text was non-empty and parsed without error
      // above.
      if ((!this.startDateField.getText().equals("")) && (endDate.before(startDate))) {
        JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getString("lnn.8", "hdr.dlg.greater.end.date"), this.appContext.getString("lnn.8", "hdr.dlg.greater.end.date.title"), JOptionPane.WARNING_MESSAGE);

        this.endDateField.requestFocusInWindow();
        return false;
      }
    }
    String effectiveDateText;
    // Effective date checks apply only when the subclass shows that field; unlike start and end,
    // it may not be empty.
    if (showsEffectiveDate()) {
      effectiveDateText = this.appContext.getString(this.bundleName, "hdr.effective.date.txt");

      if (this.effectiveDateField.getText().equals("")) {
        JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getMessage("lnn.8", "hdr.dlg.missing.effective.date", new String[] { effectiveDateText }), this.appContext.getMessage("lnn.8", "hdr.dlg.missing.effective.date.title", new String[] { effectiveDateText }), JOptionPane.WARNING_MESSAGE);

        this.effectiveDateField.requestFocusInWindow();
        return false;
      }

      if (!this.effectiveDateField.getText().equals("")) {
        Date effectiveDate;
        try {
          effectiveDate = this.appContext.parseDate(this.effectiveDateField.getText());
        }
        catch (ParseException e) {
          JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getMessage("lnn.8", "hdr.dlg.invalid.effective.date", new String[] { effectiveDateText, this.appContext.getDatePattern() == null ? "" : new StringBuffer().append("(").append(this.appContext.getDatePattern()).append(")").toString() }), this.appContext.getMessage("lnn.8", "hdr.dlg.invalid.effective.date.title", new String[] { effectiveDateText }), JOptionPane.WARNING_MESSAGE);

          this.effectiveDateField.requestFocusInWindow();
          return false;
        }

        // The end date is compared only when it was entered, and the end may not fall after the
        // effective date.
        if ((!this.endDateField.getText().equals("")) && (endDate.after(effectiveDate))) {
          JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getMessage("lnn.8", "hdr.dlg.greater.effective.date", new String[] { effectiveDateText }), this.appContext.getMessage("lnn.8", "hdr.dlg.greater.effective.date.title", new String[] { effectiveDateText }), JOptionPane.WARNING_MESSAGE);

          this.effectiveDateField.requestFocusInWindow();
          return false;
        }
      }
    }

    // Tolerance must be present and parse as a double, whether or not showsTolerance puts the
    // field on screen.
    if (this.toleranceField.getText().equals("")) {
      JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getString("lnn.8", "hdr.dlg.missing.tolerance"), this.appContext.getString("lnn.8", "hdr.dlg.missing.tolerance.title"), JOptionPane.WARNING_MESSAGE);

      this.toleranceField.requestFocusInWindow();
      return false;
    }
    try
    {
      Double.parseDouble(this.toleranceField.getText());
    }
    catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(this.parentFrame, this.appContext.getString("lnn.8", "hdr.dlg.invalid.tolerance"), this.appContext.getString("lnn.8", "hdr.dlg.invalid.tolerance.title"), JOptionPane.WARNING_MESSAGE);

      this.toleranceField.requestFocusInWindow();
      return false;

    }

    return true;
  }

  /**
   * Empties the tables by dropping the account rows, then snapshots the fields without rebuilding
   * from the account.
   */
  public void reload()
  {
    this.accountRows = null;

    updateTableRows();

    saveFieldValues();
  }

  public String getLocalizedText(String key)
  {
    return this.appContext.getString(this.bundleName, key);
  }

  /**
   * Builds an object from a class name by reflection; any failure is wrapped by AppException.wrap
   * and thrown.
   */
  public Object createInstance() {
    Object instance = null;
    try {
      instance = Class.forName("vm").newInstance();
    }
    catch (Exception e) {
      throw AppException.wrap("ATRM gPPM", e);
    }

    return instance;
  }

  public boolean isSavable() {
    return true;
  }

  public int getRowCount() {
    return 0;
  }

  public Object getSelectedValue() {
    return getCurrentSelection();
  }

  /**
   * Returns label/value print entries laid out in rows of height 10. Label and value pairs are
   * separated by a 10-unit gap, and each later label starts right after the previous value. For
   * example, with an account label 60 wide, the label sits at x 10 with width 62 and its value
   * starts at x 82.
   */
  public PrintColumn[] buildPrintColumns()
  {
    // every optional field contributes a label and a value column
    int hidden = 0;

    if (!showsEffectiveDate()) {
      hidden += 2;
    }
    if (!showsTolerance()) {
      hidden += 2;
    }
    if (!showsDaysInYear()) {
      hidden += 2;
    }
    if (!showsDayCount()) {
      hidden += 2;
    }
    // The 16 slots are 8 label/value pairs: account, lender, days in year, start, end, day count,
    // effective date and tolerance. With the default hooks only days in year and day count are
    // hidden, giving 12 slots.
    int count = 16 - hidden;
    if (hasExtraRow()) {
      count += getExtraRowCount();
    }
    PrintColumn[] columns = new PrintColumn[count];

    int left = 10;

    int spacing = 8;

    int index = 0;

    int x = left;

    int y = 0;

    int height = 10;

    columns[index] = new PrintColumn(this.accountNumberLabel.getText(), true, x, y, this.accountNumberLabel.getWidth() + 2, height, SwingConstants.LEFT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

    columns[index] = new PrintColumn(this.accountNumberValue.getText(), false, x, y, this.accountNumberValue.getWidth() + 2, height, SwingConstants.LEFT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

    columns[index] = new PrintColumn(this.lenderNameLabel.getText(), true, x, y, this.lenderNameLabel.getWidth() + 2, height, SwingConstants.RIGHT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

    columns[index] = new PrintColumn(this.lenderNameValue.getText(), false, x, y, this.lenderNameValue.getWidth() + 2, height, SwingConstants.LEFT);

    if (showsDaysInYear()) {
      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

      columns[index] = new PrintColumn(this.daysInYearLabel.getText(), true, x, y, this.daysInYearLabel.getWidth() + 2, height, SwingConstants.RIGHT);

      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

      columns[index] = new PrintColumn(this.daysInYearValue.getText(), false, x, y, this.daysInYearValue.getWidth() + 2, height, SwingConstants.LEFT);
    }

    if (hasExtraRow()) {
      index = layoutExtraRows(columns, index, left, spacing, height);
    }

    // The next row starts spacing below the entry before index; with the header at y 0 and height
    // 10, the date row lands at y 18.
    x = left;

    y = columns[(index - 1)].getY() + columns[(index - 1)].getHeight() + spacing;

    index++;
    columns[index] = new PrintColumn(this.startDateLabel.getText(), true, x, y, this.startDateLabel.getWidth() + 2, height, SwingConstants.LEFT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

    // Printed values come from the saved snapshot rather than the live fields, with "-" for an
    // empty entry; each is given a fixed width of 80.
    columns[index] = new PrintColumn("".equals(this.savedStartDate) ? "-" : this.savedStartDate, false, x, y, 80, height, SwingConstants.LEFT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

    columns[index] = new PrintColumn(this.endDateLabel.getText(), true, x, y, this.endDateLabel.getWidth() + 2, height, SwingConstants.RIGHT);

    index++;
    x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

    columns[index] = new PrintColumn("".equals(this.savedEndDate) ? "-" : this.savedEndDate, false, x, y, 80, height, SwingConstants.LEFT);

    if (showsDayCount()) {
      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

      columns[index] = new PrintColumn(this.dayCountLabel.getText(), true, x, y, this.dayCountLabel.getWidth() + 2, height, SwingConstants.RIGHT);

      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

      columns[index] = new PrintColumn(this.dayCountValue.getText(), false, x, y, this.dayCountValue.getWidth() + 2, height, SwingConstants.LEFT);
    }

    if (showsEffectiveDate()) {
      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

      columns[index] = new PrintColumn(this.effectiveDateLabel.getText(), true, x, y, this.effectiveDateLabel.getWidth() + 2, height, SwingConstants.RIGHT);

      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

      columns[index] = new PrintColumn("".equals(this.savedEffectiveDate) ? "-" : this.savedEffectiveDate, false, x, y, 80, height, SwingConstants.LEFT);
    }

    if (showsTolerance()) {
      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth();

      columns[index] = new PrintColumn(this.toleranceLabel.getText(), true, x, y, this.toleranceLabel.getWidth() + 2, height, SwingConstants.RIGHT);

      index++;
      x = columns[(index - 1)].getX() + columns[(index - 1)].getWidth() + 10;

      columns[index] = new PrintColumn("".equals(this.savedTolerance) ? "-" : this.savedTolerance, false, x, y, 80, height, SwingConstants.LEFT);
    }

    return columns;
  }

  /**
   * Reads the model from the single table or the selected tab's table; any other content, or a
   * selected tab that is not a BaseTablePanel, raises a RuntimeException.
   */
  public TableModel getTableModel() {
    if ((this.contentComponent instanceof BaseTablePanel))
      return ((BaseTablePanel)this.contentComponent).getTable().getModel();
    if ((this.contentComponent instanceof JTabbedPane)) {
      Component selectedComponent = ((JTabbedPane)this.contentComponent).getSelectedComponent();

      if ((selectedComponent instanceof BaseTablePanel)) {
        return ((BaseTablePanel)selectedComponent).getTable().getModel();
      }
    }

    throw new RuntimeException("ATRM.gTM dP Unkonwn Type");
  }

  public String getNameText()
  {
    return this.nameField.getText();
  }

  public String getTitle()
  {
    return getLocalizedText("title");
  }
}
