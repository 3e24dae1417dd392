/*
 * Dialog that collects a loan statement's start date, end date, year and opening balance,
 * pre-filled either with a blank statement for an account without statements or from the statement
 * it follows. Listeners keep fields in step: changing or leaving the start date may lock the
 * opening balance to the closing balance of a statement ending the day before, and changing or
 * leaving the end date fills an empty year. As a DateProvider it gives the date pickers an opening
 * date. validateInput checks fields in a fixed order, and fillStatement copies them into a
 * statement only when that check passes.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanStatement;

/**
 * <p>Title: Loan Statement Dialog </p>
 * <p>Description: Dialog used to create and edit statement records
 * of a loan account</p>
 */
public class LoanStatementDialog
      extends ConfirmDialog
      implements DateProvider {

  /**
   * Resource bundle shared by every label, prompt and warning message of this dialog.
   */
  public final String getBundleName() {
    return "lnn.3";
  }

  private DialogPanel contentPanel = new DialogPanel() ;

  /**
   * Any change to the start date re-evaluates whether the opening balance can be edited, the same
   * as leaving the field.
   */
  private DateTextField startDateField = new DateTextField(11, 10) {
    public void onChange() {
      updateBalanceEditable();
    }
  };
  /**
   * Any change to the end date tries to fill an empty year, the same as leaving the field.
   */
  private DateTextField endDateField = new DateTextField(11, 10) {
    public void onChange() {
      autoFillYear();
    }
  };
  private InputField yearField = new InputField(11, 4);
  private InputField openingBalanceField = new InputField(11);

  /**
   * Account the statement belongs to; its start date, statements, flags and account type drive the
   * defaults and the validation.
   */
  private LoanAccount loanAccount = null;

  // When creating a statement that follows another this holds the previous statement
  private LoanStatement previousStatement = null;

  // Holds the date range of parent transactions
  private long[] transactionDateRange = null;
  /**
   * Blank or follow-on statement created by the constructor and loaded into the fields.
   */
  private LoanStatement newStatement = null;

  /**
   * Date the date pickers open on: the day after the previous statement's end, or the account
   * start date.
   */
  private Date defaultDate = null;

  /**
   * True when the caller reports zero existing periods; the year is then never filled in
   * automatically.
   */
  private boolean isFirstStatement = false;
  /**
   * Statement most recently loaded; skipped when searching for the adjoining statement and passed
   * to the overlap check.
   */
  private AccountPeriod currentStatement;
  /**
   * Set once the positive-balance prompt has been shown so it is not repeated on each focus loss;
   * cleared by loadStatement.
   */
  private boolean promptShown = false;

  public LoanStatementDialog(AppContext context,
                         Frame frame,
                         String strPrefix,
                         long[] transactionDateRange,
                         LoanAccount loanAcc,
                         int numOfPeriods) {
    // Delegates with no previous statement, so no follow-on values are pre-filled.
    this(context, frame, strPrefix, transactionDateRange, null, loanAcc, numOfPeriods);
  }

  public LoanStatementDialog(AppContext context,
                         Frame frame,
                         String strPrefix,
                         long[] transactionDateRange,
                         LoanStatement previous,
                         LoanAccount loanAcc,
                         int numOfPeriods) {
    // Title is the caller's prefix followed directly by the bundle title.
    super(context,
          frame,
          strPrefix + AppContext.getString("lnn.3", "title"));
    this.loanAccount = loanAcc;
    this.transactionDateRange = transactionDateRange;
    this.previousStatement = previous;

    if (numOfPeriods == 0)
      isFirstStatement = true;
    else
      isFirstStatement = false;

    // Must run after the fields above are set, because it reads loanAccount and previousStatement
    // to choose handlers and the default date.
    this.initComponents();

    // An account with no statements gets a blank statement loaded, which clears the fields and
    // recomputes whether the balance is editable.
    if (loanAcc != null && loanAcc.getNumOfStatements() == 0) {

      newStatement = new LoanStatement();
      loadStatement(newStatement);
    }

    // With a previous statement, the new one starts the day after the previous end
    // and opens with its closing balance. This runs after the empty-account branch, so a statement
    // loaded there is replaced.
    if (previous != null) {
      newStatement = new LoanStatement();
      // Create a new statement from the dates and balance of the preceeding
      // statement
      newStatement.setStartDateMs(DateUtil.addDays(previous.getEndDateMs(), 1));
      newStatement.setOpeningBalance(previous.getClosingBalance());
      loadStatement(newStatement);
    }

  }

  /**
   * Installs focus, change and mouse handlers, derives the default date and adds the four labelled
   * fields; the listeners call back into this dialog's methods.
   */
  private void initComponents() {

    contentPanel.setBorder(BorderFactory.createEtchedBorder());

    // Standard focus handlers
    startDateField.addFocusListener(FocusHandlers.getStandard());
    endDateField.addFocusListener(FocusHandlers.getStandard());

    startDateField.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
        updateBalanceEditable();
      }
    });

    endDateField.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
      }

      public void focusLost(FocusEvent e) {
        autoFillYear();
      }
    });

    // Restrict the opening balance of standard accounts that don't allow
    // a positive balance
    if (LoanAccountUtils.isStandardAccount(loanAccount) &&
        loanAccount != null && !loanAccount.isAllowPositiveBalanceFlag()) {
      // Standard accounts that disallow a positive balance get the positive-only handler; any
      // other case, including a null account, gets no restriction.
      openingBalanceField.addFocusListener(FocusHandlers.getPositiveOnly());
    } else
      openingBalanceField.addFocusListener(FocusHandlers.getNoRestriction());

    // Set the default date offered for new statements
    if (previousStatement != null)
      defaultDate = new Date(DateUtil.addDays(previousStatement.getEndDateMs(), 1));
    else
      defaultDate = new Date(loanAccount.getStartDateMs());

    openingBalanceField.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
      }

      // Runs at most once per loaded statement and never for an empty field. If a standard account
      // gets a positive balance and the prompt is enabled, the user is asked about the sign;
      // declining flips it, so 250 becomes the formatted form of -250. Unparsable text is left for
      // validateInput to report.
      public void focusLost(FocusEvent e) {

        if (promptShown || openingBalanceField.getText().equals(""))
          return;

        else {

          try {
            double openingBalance = context.getNumberFormat().parse(
                openingBalanceField.getText()).doubleValue();

            // For a standard account using the usual convention of negative debts,
            // warn when the balance is positive
            if (LoanAccountUtils.isStandardAccount(loanAccount) &&
                (openingBalance > 0)) {

              String strPrefix = "loan.pos.bal.";
              if (PromptDialog.isDialogEnabled(context,
                                               getBundleName(),
                                               strPrefix) ) {

                // Marked before the prompt opens, so a further focus loss while it is up returns
                // early.
                promptShown = true;

                String strIntroText =
                    context.getString(getBundleName(), strPrefix + "prompt.intro.txt");
                PromptDialog loanSign = new PromptDialog(context,
                    getBundleName(),
                    strPrefix,
                    strIntroText,
                    true);
                loanSign.show();

                // If user chooses to correct balance then do so for them
                if (!loanSign.isConfirmed())
                  openingBalanceField.setText(context.formatAmount( -openingBalance));
              }

            }

          } catch (ParseException ex) {
            // Ignore...validation will handle this
          }
        }

      }
    });

    // A mouse listener is to detect the currency amount fields have been
    // disabled  - and therefore cannot be edited
    openingBalanceField.addMouseListener(new MouseAdapter() {

      // Only a locked field reacts: a click on it shows a message instead of allowing an edit.
      public void mousePressed(MouseEvent e) {
        if (!openingBalanceField.isEditable()) {

          String strPrefix = "loan.disabled.bal.";
          String strIntroText = context.getString(getBundleName(),
              strPrefix + "prompt.intro.txt");
          PromptDialog msgDlg =
              new PromptDialog(context,
                               getBundleName(),
                               strPrefix,
                               strIntroText,
                               true,
                               2);
          msgDlg.show();
        }
      }

    });

    // This dialog, which implements DateProvider, is handed to each date input wrapper.
    addField(contentPanel,
             getBundleName(),
             "start.date",
             new DateInputField(context, this, this, startDateField),
             0) ;

    addField(contentPanel,
             getBundleName(),
             "end.date",
             new DateInputField(context, this, this, endDateField),
             0) ;

    addField(contentPanel, getBundleName(), "year", yearField, 0) ;
    addField(contentPanel, getBundleName(), "open.bal", openingBalanceField, 0) ;
    this.setContentPane(contentPanel) ;
  }

  /**
   * Start field gets the default date; end field gets the parsed start date, or the default date
   * when the start is empty or unparsable; any other component, or null, gets null.
   */
  public Date getDateFor(Object component) {

    if (component == null)
      return null;

    if (component == startDateField)
      return defaultDate;

    if (component == endDateField) {
      if (!startDateField.getText().equals("")) {

        try {
          // Parse the current date of start date field so that the correct year
          // value may be calculated
          return context.parseDate(startDateField.getText());
        } catch (ParseException ex) {
          // ignore....validation will handle this
        }
      }
      return defaultDate;
    }

    // Otherwise return null to indicate date picker is not available
    return null;
  }

  /**
   * Fills the year from the four-digit year of the end date, only for a non-first statement whose
   * year is still empty, so a typed year is never overwritten. parseInt confirms the formatted
   * text is numeric, and any failure leaves the year blank.
   */
  public void autoFillYear() {

    if (isFirstStatement || !yearField.getText().equals(""))
      return;

    Date date = null;
    String strFieldValue = null;

    // If the year has not been entered then fill it in from the end date
    if (!endDateField.getText().equals("")) {

      try {
        date = context.parseDate(endDateField.getText());
        strFieldValue = DateUtil.format(date, "yyyy");
        Integer.parseInt(strFieldValue);
        yearField.setText(strFieldValue);

      } catch (Exception ex) {
        // Ignore
      }

    }

  }

  /**
   * Updates the enabled/disabled state and sets the opening balance
   * for the statement if a statement from the previous period ends the day
   * before the start date.  Format of start date should be valid
   */
  private void updateBalanceEditable() {

    Date startDate = null;
    boolean isValidDate = true;

    // An empty or unparsable start date returns early and leaves the field's current editability
    // untouched.
    if (startDateField.getText().equals("")) {
      isValidDate = false;
    }
    else {
      try {
        startDate = context.parseDate(startDateField.getText());
      }
      catch (ParseException ex) {
        isValidDate = false;
      }

    }

    // Do nothing
    if (!isValidDate)
      return;

    // If the account corrects balances automatically, take the opening
    // balance from the statement that ends the day before
    if (loanAccount != null && loanAccount.getAutoCorrectBalanceFlag()) {
      LoanStatement s = null;
      // Looks for a statement other than the loaded one whose end time equals the start time minus
      // exactly one day; the match is by millisecond equality, so both must carry the same time of
      // day.
      Iterator iter = loanAccount.getPeriodList().iterator();

      while (iter.hasNext()) {

        s = (LoanStatement) iter.next();

        // Don't compare with itself (if editing)
        if (s == currentStatement)
          continue;

        if (s.getEndDateMs() == DateUtil.addDays(startDate.getTime(), -1)) {

          // A match locks the field and copies that statement's closing balance, so consecutive
          // statements chain; if formatting fails the field is blanked but stays locked.
          openingBalanceField.setEditable(false);
          openingBalanceField.setFocusable(false);

          try {
            openingBalanceField.setValue(
                context.getNumberFormat().format(s.getClosingBalance()));
          }
          catch (Exception ex) {
            openingBalanceField.setValue("");
          }

          return;

        } // if overlap

      } // while
    } // if

    // Reached when the account does not auto-correct or no adjoining statement exists, so a field
    // locked earlier becomes editable again.
    openingBalanceField.setEditable(true);
    openingBalanceField.setFocusable(true);


  }

  /**
   * Always returns a new statement; when validation fails its fields are left as constructed.
   */
  public LoanStatement createStatement() {
    LoanStatement s = new LoanStatement();
    fillStatement(s);
    return s;
  }

  /**
   * Writes nothing unless validateInput passes, and validateInput shows its own warnings. The
   * ParseException path re-runs validation to surface the message.
   */
  public void fillStatement(LoanStatement stmt) {

    if (validateInput()) {

      try {

        stmt.setStartDateMs(context.getDateFormat().parse(startDateField.getText()).
                            getTime());
        stmt.setEndDateMs(context.getDateFormat().parse(endDateField.getText()).
                          getTime());
        stmt.setYear(Integer.parseInt(yearField.getText()));
        stmt.setOpeningBalance(
          context.getNumberFormat().parse(openingBalanceField.getText()).
                     doubleValue());
      }
      catch (ParseException ex) {
        validateInput();  // handle these exceptions
      }

    }

  }

  /**
   * Resets the prompt flag and records the statement as current before filling fields; zero dates
   * and a zero year display as empty, and a formatting failure blanks only that field. Balance
   * editability is recomputed last, even for a null statement, because it depends on the new start
   * date.
   */
  public void loadStatement(LoanStatement stmt) {

    promptShown = false;
    currentStatement = stmt;

    if (stmt != null) {

      // Date
      if (stmt.getStartDateMs() == 0)
        startDateField.setValue("");
      else {
        try {
          startDateField.setValue(context.getDateFormat().format(new Date(stmt.getStartDateMs())));
        }
        catch (Exception ex) {
          startDateField.setValue("");
        }
      }

      if (stmt.getEndDateMs() == 0)
        endDateField.setValue("");
      else {
        try {
          endDateField.setValue(context.getDateFormat().format(new Date(stmt.getEndDateMs())));
        }
        catch (Exception ex) {
          endDateField.setValue("");
        }
      }

      // Year
      if (stmt.getYear() == 0)
        yearField.setValue("");
      else {
        yearField.setValue(new Integer(stmt.getYear()).toString());
      }

      // Opening balance
      try {
        openingBalanceField.setValue(context.getNumberFormat().
                                    format(stmt.getOpeningBalance()));
      }
      catch (Exception ex) {
        openingBalanceField.setValue("");
      }

    }

    updateBalanceEditable();

  }

  /**
   * Checks in this order: start date present, parseable and not before the account start; end date
   * present, parseable and not before the start; dates enclosing the transaction range; no overlap
   * with other statements; year present and an integer; opening balance present and numeric. The
   * first failure shows a warning, focuses that field and returns false.
   */
  public boolean validateInput() {

    Date startDate = null;
    Date endDate = null;

    // Start date
    if (startDateField.getText().equals("")) {
      String strMessage = context.getString(getBundleName(),
          "dlg.missing.start.date");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.missing.start.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }

    try {
      startDate = context.parseDate(startDateField.getText());
    }
    catch (ParseException ex) {

      // Extra parse detail, when available, is added in parentheses; otherwise an empty string
      // fills the message argument.
      String strDetail = AppContext.getDetail();
      if (strDetail == null)
        strDetail = "";
      else
        strDetail = "(" + AppContext.getDetail() + ")";

      String strMessage = context.getFormattedString(getBundleName(),
          "dlg.invalid.start.date", new String[] {strDetail});
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.invalid.start.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }

    // Check that the start date is not before the account start date
    if (loanAccount != null && loanAccount.getStartDateMs() != 0 &&
        startDate != null &&
        startDate.before(new Date(loanAccount.getStartDateMs()))) {
      // Reached only for a known, nonzero account start date, which the message shows.
      String strMessage = context.getFormattedString(getBundleName(),
          "dlg.greater.start.account.date",
          new String[] {context.getDateFormat().format(new Date(
          loanAccount.getStartDateMs()))});
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.greater.start.account.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }

    // End date
    if (endDateField.getText().equals("")) {
      String strMessage = context.getString(getBundleName(),
          "dlg.missing.end.date");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.missing.end.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }

    try {
      endDate = context.parseDate(endDateField.getText());
    }
    catch (ParseException ex) {

      String strDetail = AppContext.getDetail();
      if (strDetail == null)
        strDetail = "";
      else
        strDetail = "(" + AppContext.getDetail() + ")";

      String strMessage = context.getFormattedString(getBundleName(),
          "dlg.invalid.end.date", new String[] {strDetail});
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.invalid.end.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }

    // End date should not be before the start date
    if (endDate.before(startDate)) {
      // Equal start and end dates pass, since only a strictly earlier end is rejected.
      String strMessage = context.getString(getBundleName(),
          "dlg.greater.end.date");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.greater.end.date.title"),
                                    JOptionPane.WARNING_MESSAGE);
      endDateField.requestFocusInWindow();
      return false;
    }

    // Check start date is less than or equal to the first transaction
    // and the end date is level with or greater than the last
    if (transactionDateRange != null) {

      // Index 0 holds the earliest transaction time and index 1 the latest, and a 0 entry disables
      // that bound; for example, a start one day after the earliest transaction is rejected.
      if (transactionDateRange[0] != 0) {

        if (startDate.getTime() > transactionDateRange[0]) {
          String strMessage = context.getFormattedString(getBundleName(),
              "dlg.greater.start.tran.date",
              new String[] {context.getDateFormat().format(new Date(transactionDateRange[
              0]))});
          JOptionPane.showMessageDialog(this,
                                        strMessage,
                                        context.getString(getBundleName(),
              "dlg.greater.start.tran.date.title"),
                                        JOptionPane.WARNING_MESSAGE);
          startDateField.requestFocusInWindow();
          return false;
        }
      }

      if (transactionDateRange[1] != 0) {

        if (endDate.getTime() < transactionDateRange[1]) {
          String strMessage = context.getFormattedString(getBundleName(),
              "dlg.greater.end.tran.date",
              new String[] {context.getDateFormat().format(new Date(transactionDateRange[
              1]))});
          JOptionPane.showMessageDialog(this,
                                        strMessage,
                                        context.getString(getBundleName(),
              "dlg.greater.end.tran.date.title"),
                                        JOptionPane.WARNING_MESSAGE);
          endDateField.requestFocusInWindow();
          return false;
        }
      }
    }

    // Check that no other statement overlaps the date range
    if (!BalanceSummary.isRangeAvailable(
        startDate.getTime(),
        endDate.getTime(),
        currentStatement, loanAccount.getPeriodList())) {
      // A failed range check reports a duplicate range and returns focus to the start date.
      String strMessage = context.getString(getBundleName(),
          "dlg.duplicate.date.range");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.duplicate.date.range.title"),
                                    JOptionPane.WARNING_MESSAGE);
      startDateField.requestFocusInWindow();
      return false;
    }

    // Check year
    if (yearField.getText().equals("")) {
      String strMessage = context.getString(getBundleName(),
          "dlg.missing.year");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.missing.year.title"),
                                    JOptionPane.WARNING_MESSAGE);


      yearField.requestFocusInWindow();
      return false;
    }

    try {
      // Only whole numbers are accepted; the value itself is not range-checked here.
      Integer.parseInt(yearField.getText());
    }
    catch (NumberFormatException ex) {
      String strMessage = context.getString(getBundleName(),
          "dlg.invalid.year");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.invalid.year.title"),
                                    JOptionPane.WARNING_MESSAGE);
      yearField.requestFocusInWindow();
      return false;
    }

    // Check opening balance
    if (openingBalanceField.getText().equals("")) {
      String strMessage = context.getString(getBundleName(),
          "dlg.missing.open.bal");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.missing.open.bal.title"),
                                    JOptionPane.WARNING_MESSAGE);
      openingBalanceField.requestFocusInWindow();
      return false;
    }

    try {
      // Parsed only to test the text; the value is discarded and parsed again by fillStatement.
      context.getNumberFormat().parse(openingBalanceField.getText()).doubleValue();
    }
    catch (ParseException e) {
      String strMessage = context.getString(getBundleName(),
          "dlg.invalid.open.bal");
      JOptionPane.showMessageDialog(this,
                                    strMessage,
                                    context.getString(getBundleName(),
          "dlg.invalid.open.bal.title"),
                                    JOptionPane.WARNING_MESSAGE);
      openingBalanceField.requestFocusInWindow();
      return false;
    }

    return true;

    }

}
