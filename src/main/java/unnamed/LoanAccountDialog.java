/*
 * Lets a user create or edit a loan account that is either a regular loan or an offset account,
 * and links an offset account to its loan. The constructor creates the widgets, initComponents
 * lays them out and attaches listeners, and a first loadFromAccount call fills them from a freshly
 * created default account. A caller can then load an existing account with loadFromAccount and
 * read the edits back with buildAccount or saveToAccount, both of which write nothing unless
 * validateInput passes. The offsetAccountFlag field is the shared switch: refreshState uses it to
 * choose enabled fields and focus handlers, validateInput uses it to pick its rules, and
 * saveToAccount uses it to decide which side of the offset link the edited account takes. With
 * mode 0 the account type is chosen in a combo; in other modes it is shown as a styled label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import lnn.data.account.DaysInYear;
import lnn.data.account.LoanAccount;

public final class LoanAccountDialog extends BaseDialog implements DateProvider {
   private DialogPanel formPanel;
   /**
    * Mode 0 builds the account type combo and any other value shows a fixed type label instead;
    * mode 1 also lets loadFromAccount set penaltyMasterRequired.
    */
   private int mode;
   private JComboBox accountTypeCombo;
   private JLabel accountTypeLabel;
   private InputField nameField;
   private InputField accountNumberField;
   private InputField lenderField;
   private DateTextField startDateField;
   private InputField loanTermField;
   private JPanel loanTermPanel;
   private InputField openingBalanceField;
   private JLabel loanTermLabel;
   private JLabel loanTermValueLabel;
   private JLabel openingBalanceLabel;
   private JLabel startDateLabel;
   private FocusListener defaultFocusListener;
   private FocusListener balanceFocusListener;
   private JPanel paymentTypePanel;
   private JLabel paymentTypeLabel;
   private JComboBox paymentTypeCombo;
   private JPanel daysInYearPanel;
   private JComboBox daysInYearCombo;
   private InputField daysInYearValueField;
   private JLabel daysInYearValueLabel;
   private JPanel interestDaysPanel;
   private InputField interestDaysField;
   private JPanel autoCorrectPanel;
   private JCheckBox autoCorrectCheck;
   private JPanel positiveBalancePanel;
   private JCheckBox positiveBalanceCheck;
   private InputField interestOnlyYearsField;
   private JLabel interestOnlyYearsLabel;
   private JLabel interestOnlyYearsSuffixLabel;
   private JLabel positiveBalanceLabel;
   private JLabel positiveBalanceValueLabel;
   private JComboBox offsetMasterCombo;
   private JComboBox offsetAccountCombo;
   private InputField offsetPercentField;
   private JLabel offsetHintLabel;
   private JLabel offsetMasterLabel;
   private JLabel offsetAccountLabel;
   private JLabel offsetPercentLabel;
   // first entry of the offset combos, standing for "no linked account"
   private LoanAccount placeholderAccount;
   /**
    * These three arrays run in parallel, are filled in initComponents and are read in
    * loadFromAccount to style the fixed type label; typeLabels is also compared against the type
    * combo's selection.
    */
   private String[] typeLabels;
   private Color[] typeColors;
   private Font[] typeFonts;
   /**
    * Read from the context in initComponents; its isAvailable result decides whether the offset
    * type can be chosen and whether the offset combos and percent field can be enabled.
    */
   private OffsetSettings offsetSettings;
   /**
    * Set by loadFromAccount for a mode 1 loan that has penalty rates; validateInput then rejects
    * linking that loan to an offset account.
    */
   private boolean penaltyMasterRequired;
   /**
    * Every account the offset combos choose from, passed in by the caller and handed to
    * OffsetAccountLists both to build the choices and to update links on save.
    */
   private List accountList;
   /**
    * True while the dialog edits an offset account rather than a loan. loadFromAccount and the
    * type combo listener set it, and it drives updateEnabledState, updateStartDateListener,
    * getStartDateLabelText, validateInput and the linking in saveToAccount.
    */
   private boolean offsetAccountFlag;
   /**
    * Comes from BalanceSummary.getPeriodBounds in loadFromAccount; when element 0 is nonzero,
    * validateInput rejects a start date later than it.
    */
   private long[] startPeriodBounds;
   /**
    * Only loadFromAccount assigns this field, so getStartDate reports the loaded start date rather
    * than whatever text is currently typed.
    */
   private Date startDate;
   /**
    * Holds the interest days text from the last load or focus loss, so the focus listener reacts
    * only when the value has actually changed.
    */
   private String previousInterestDays;
   /**
    * Passed to formPanel.setColumns in the constructor, before any rows are added.
    */
   private int layoutColumns = 7;

   /**
    * Returns the same bundle key that this class uses for all of its string lookups.
    */
   public final String getBundleKey() {
      return "lnn.1";
   }

   /**
    * The title is the caller's prefix followed by the bundle's title text.
    */
   public LoanAccountDialog(AppContext resources, Frame owner, String prefix, int mode, List accountList) {
      super(resources, owner, prefix + resources.getString("lnn.1", "title"));
      this.penaltyMasterRequired = false;
      this.offsetMasterCombo = new JComboBox();
      this.offsetAccountCombo = new JComboBox();
      this.offsetPercentField = new InputField(11);
      this.offsetHintLabel = new JLabel();
      this.offsetMasterLabel = new JLabel();
      this.offsetAccountLabel = new JLabel();
      this.offsetPercentLabel = new JLabel();
      // Every widget is created here before initComponents runs, because initComponents, the build
      // helpers and the first loadFromAccount all dereference these fields.
      this.formPanel = new DialogPanel();
      // A single shared placeholder instance; the code tests it by identity (==) and never by
      // name.
      this.placeholderAccount = new LoanAccount("");
      this.accountTypeLabel = new FixedWidthLabel(150);
      this.nameField = new InputField(30);
      this.accountNumberField = new InputField(30);
      this.lenderField = new InputField(30);
      // The anonymous subclass replaces formatText with an empty body, so calls to formatText
      // leave the date text exactly as typed.
      this.startDateField = new InputField(11, 10) {
         public void formatText() {
         }
      };
      this.loanTermField = new InputField(6, 10);
      this.openingBalanceField = new InputField(11);
      this.loanTermLabel = new JLabel();
      this.loanTermValueLabel = new JLabel();
      this.openingBalanceLabel = new JLabel();
      this.startDateLabel = new FixedWidthLabel(180);
      this.interestOnlyYearsField = new InputField(6, 10);
      this.daysInYearValueField = new InputField(6, 10);
      this.interestDaysField = new InputField(4, 3);
      this.autoCorrectCheck = new JCheckBox();
      this.positiveBalanceCheck = new JCheckBox();
      this.positiveBalanceLabel = new JLabel();
      // accountList and mode have to be assigned before initComponents, because initComponents
      // reads mode and the loadFromAccount call at its end fills the offset combos from
      // accountList.
      this.accountList = accountList;
      this.mode = mode;
      this.formPanel.setColumns(this.layoutColumns);
      this.initComponents();
   }

   private void initComponents() {
      // offsetSettings is fetched first because the type combo and the offset group rows built
      // below both test its availability.
      this.offsetSettings = (OffsetSettings)this.context.getProperty("PROP_OFSTACFCD");
      this.typeLabels = new String[2];
      this.typeFonts = new Font[]{null, null};
      this.typeColors = new Color[]{null, null};
      Font original = this.accountTypeLabel.getFont();
      this.typeLabels[0] = this.context.getString("lnn.1", "account.type.loan");
      // Index 0 is the loan type (bold) and index 1 is the offset type (bold italic);
      // loadFromAccount picks one by offsetAccountFlag.
      this.typeFonts[0] = original.deriveFont(Font.BOLD);
      this.typeColors[0] = Color.blue;
      this.typeLabels[1] = this.context.getString("lnn.1", "account.type.offset");
      this.typeFonts[1] = original.deriveFont(Font.BOLD | Font.ITALIC);
      // The offset type colour is read from a user setting, while the loan type is fixed to blue.
      this.typeColors[1] = Colors.parseColor(this.context.getSetting("user.offset.account.color"));
      this.buildAutoCorrectPanel();
      this.buildPositiveBalancePanel();
      this.buildLoanTermPanel();
      this.buildInterestOnlyPanel();
      this.buildDaysInYearPanel();
      this.buildInterestDaysPanel();
      // Choosing a linked offset account copies that account's allowed percent into the percent
      // field and enables or disables the field to match.
      this.offsetAccountCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            updateOffsetPercent((LoanAccount)offsetAccountCombo.getSelectedItem());
         }
      });
      // The model always holds the placeholder at index 0, so fewer than two items means there is
      // no real offset account to pick; pressing the enabled combo then shows an information
      // message instead of an empty list.
      MouseAdapter noSelectionWarningAccount = new MouseAdapter() {
         public void mousePressed(MouseEvent event) {
            if (offsetAccountCombo.isEnabled() && offsetAccountCombo.getItemCount() < 2) {
               String message = Colors.getPrefix() + AppContext.getString("lnn.1", "dlg.offset.link.no.offset");
               JOptionPane.showMessageDialog(LoanAccountDialog.this, message, AppContext.getString("lnn.1", "dlg.offset.link.no.offset.title"), JOptionPane.INFORMATION_MESSAGE);
               // Closes any popup that this press may have opened, so the user is left with the
               // message alone.
               offsetAccountCombo.hidePopup();
            }

         }
      };
      // The listener goes on the combo's child components (for example its arrow button) as well
      // as on the combo itself, because a press on a child is delivered to that child.
      Component[] components = this.offsetAccountCombo.getComponents();

      int i;
      for(i = 0; i < components.length; ++i) {
         components[i].addMouseListener(noSelectionWarningAccount);
      }

      this.offsetAccountCombo.addMouseListener(noSelectionWarningAccount);
      // Works like the offset account warning, but for the master loan combo and with the text for
      // having no loans.
      MouseAdapter noSelectionWarningMaster = new MouseAdapter() {
         public void mousePressed(MouseEvent event) {
            if (offsetMasterCombo.isEnabled() && offsetMasterCombo.getItemCount() < 2) {
               String message = Colors.getPrefix() + AppContext.getString("lnn.1", "dlg.offset.link.no.loans");
               JOptionPane.showMessageDialog(LoanAccountDialog.this, message, AppContext.getString("lnn.1", "dlg.offset.link.no.loans.title"), JOptionPane.INFORMATION_MESSAGE);
               offsetMasterCombo.hidePopup();
            }

         }
      };
      components = this.offsetMasterCombo.getComponents();

      for(i = 0; i < components.length; ++i) {
         components[i].addMouseListener(noSelectionWarningMaster);
      }

      this.offsetMasterCombo.addMouseListener(noSelectionWarningMaster);
      this.interestDaysField.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            // Runs only when the text differs from the last recorded value. For example, loading 1
            // and then tabbing through the field without editing shows nothing.
            if (!interestDaysField.getText().equals(previousInterestDays)) {
               // A value of 0 shows the intra-day balances message instead of the prompt.
               if ("0".equals(interestDaysField.getText())) {
                  Dialogs.showMessage(context, AppContext.getString("lnn.1", "dlg.intra.day.balances.title"), AppContext.getString("lnn.1", "dlg.intra.day.balances"));
               } else {
                  try {
                     int days = Integer.parseInt(interestDaysField.getText());
                     String promptKey = "dlg.interest.days.prior.";
                     // A value above 1 opens the prompt when it is enabled, and its intro text
                     // includes the number. For example, typing 3 produces an intro text formatted
                     // with "3".
                     if (days > 1 && PromptDialog.isDialogEnabled(context, "lnn.1", promptKey)) {
                        String intro = context.getFormattedText("lnn.1", promptKey + "prompt.intro.txt", new String[]{String.valueOf(days)});
                        PromptDialog prompt = new PromptDialog(context, "lnn.1", promptKey, intro);
                        prompt.show();
                        // When the prompt is not confirmed, the code builds a help button for this
                        // dialog and, if it has a "helpBtn" action, runs that action directly to
                        // open help.
                        if (!prompt.wasConfirmed()) {
                           JButton helpButton = context.createHelpButton(LoanAccountDialog.this, new JPanel());
                           if (helpButton != null) {
                              Action helpAction = helpButton.getActionMap().get("helpBtn");
                              if (helpAction != null) {
                                 helpAction.actionPerformed(new ActionEvent(this, this.hashCode(), ""));
                              }
                           }
                        }
                     }
                  } catch (Exception e) {
                     // a non-numeric value is reported by validateInput
                  }
               }
            }

            // The text is recorded on every focus loss, whether or not a message was shown, so the
            // same value does not prompt twice.
            previousInterestDays = interestDaysField.getText();
         }
      });
      this.offsetPercentField.addFocusListener(FocusHandlers.getPercentHandler());
      this.startDateField.addFocusListener(FocusHandlers.getDateHandler());
      this.loanTermField.addFocusListener(FocusHandlers.getDefaultHandler());
      this.interestOnlyYearsField.addFocusListener(FocusHandlers.getDefaultHandler());
      // These two handlers are stored rather than attached, because updateStartDateListener
      // attaches exactly one of them to openingBalanceField depending on the account type.
      this.balanceFocusListener = FocusHandlers.getBalanceHandler();
      this.defaultFocusListener = FocusHandlers.getDefaultHandler();
      this.autoCorrectCheck.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Unticking auto-correct shows an explanatory message; ticking it shows nothing.
            if (!autoCorrectCheck.isSelected()) {
               Dialogs.showMessage(context, AppContext.getString("lnn.1", "dlg.auto.correct.bal.option.title"), AppContext.getString("lnn.1", "dlg.auto.correct.bal.option"));
            }

         }
      });
      this.positiveBalanceCheck.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // The message appears only when positive balances are allowed on a loan. For offset
            // accounts the checkbox is disabled by updateEnabledState.
            if (positiveBalanceCheck.isSelected() && !offsetAccountFlag) {
               Dialogs.showMessage(context, AppContext.getString("lnn.1", "dlg.pos.bal.option.title"), AppContext.getString("lnn.1", "dlg.pos.bal.option"));
            }

         }
      });
      this.formPanel.setBorder(BorderFactory.createEtchedBorder());
      this.addGroup(this.formPanel, "lnn.1", "account.group", false);
      // In mode 0 the combo offers the loan type, and the offset type only when offsets are
      // available, so the combo can hold a single entry.
      if (this.mode == 0) {
         this.accountTypeCombo = new JComboBox();
         this.accountTypeCombo.insertItemAt(this.typeLabels[0], 0);
         if (this.offsetSettings.isAvailable()) {
            this.accountTypeCombo.insertItemAt(this.typeLabels[1], 1);
         }

         // A type change recomputes offsetAccountFlag by comparing the selected text with the
         // offset label, resets both offset combos to the placeholder, resets the percent to 1.0
         // (100%) and then re-applies the enabled state. Any previously chosen link is dropped.
         this.accountTypeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
               offsetAccountFlag = typeLabels[1].equals(accountTypeCombo.getSelectedItem());
               offsetAccountCombo.setSelectedItem(placeholderAccount);
               offsetMasterCombo.setSelectedItem(placeholderAccount);
               offsetPercentField.setText(AppContext.getPercentFormat().format(1.0D));
               refreshState();
            }
         });
         this.addRow(this.formPanel, "lnn.1", "account.type", this.accountTypeCombo, 0);
      } else {
         this.formPanel.addRow(new JLabel(this.context.getString("lnn.1", "account.type.txt")), this.accountTypeLabel);
      }

      this.addRow(this.formPanel, "lnn.1", "name", this.nameField);
      this.addRow(this.formPanel, "lnn.1", "account.number", this.accountNumberField);
      this.addRow(this.formPanel, "lnn.1", "provider", this.lenderField);
      this.startDateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      // DateInputField gets this dialog both as the owner and as the DateProvider, so it can call
      // getStartDate with startDateField as the source.
      this.addLabeledRow(this.startDateLabel, this.formPanel, "lnn.1", "start.date", new DateInputField(this.context, this, this, this.startDateField), 0);
      // The row label is created for loanTermField, and the same label is enabled and disabled
      // together with that field in updateEnabledState.
      this.loanTermLabel = this.context.createLabel("lnn.1", "loan.term", this.loanTermField);
      this.formPanel.addRow(this.loanTermLabel, this.loanTermPanel);
      this.addLabeledRow(this.openingBalanceLabel, this.formPanel, "lnn.1", "opening.balance", this.openingBalanceField, 0);
      this.addGroup(this.formPanel, "lnn.1", "interest.group", true);
      // This replaces the plain label that buildInterestOnlyPanel stored in paymentTypeLabel, and
      // updateEnabledState toggles this one.
      this.paymentTypeLabel = this.context.createLabel("lnn.1", "payment.type", this.paymentTypeCombo);
      this.formPanel.addRow(this.paymentTypeLabel, this.paymentTypePanel, 0);
      this.formPanel.addRow(this.context.createLabel("lnn.1", "days.in.year", this.daysInYearCombo), this.daysInYearPanel);
      this.formPanel.addRow(this.context.createLabel("lnn.1", "interest.days", this.interestDaysField), this.interestDaysPanel);
      // Whether the offset group is available depends on offsetSettings for this context; its rows
      // are still added below either way.
      this.addGroup(this.formPanel, "lnn.1", "offset.group", this.offsetSettings.isAvailable(this.context), true);
      this.addLabeledRow(this.offsetAccountLabel, this.formPanel, "lnn.1", "offset.account", this.offsetAccountCombo);
      this.addLabeledRow(this.offsetPercentLabel, this.formPanel, "lnn.1", "offset.percent", this.offsetPercentField, 0);
      this.addLabeledRow(this.offsetMasterLabel, this.formPanel, "lnn.1", "offset.master.account", this.offsetMasterCombo);
      this.addGroup(this.formPanel, "lnn.1", "editing.group", true);
      this.formPanel.addRow(this.context.createLabel("lnn.1", "auto.correct.balances", this.autoCorrectCheck), this.autoCorrectPanel);
      this.addLabeledRow(this.positiveBalanceLabel, this.formPanel, "lnn.1", "allow.positive.balances", this.positiveBalancePanel);
      this.setContentPane(this.formPanel);
      // Loading a default account puts every widget, the offset combos and the enabled state into
      // a consistent starting state before a caller loads a real account.
      this.loadFromAccount(LoanAccountUtils.createLoanAccount(this.context));
   }

   /**
    * Places the loan term input on the left with its unit caption filling the rest of the row.
    */
   private void buildLoanTermPanel() {
      this.loanTermValueLabel = this.context.createLabel("lnn.1", "loan.term.value", this.loanTermField);
      this.loanTermValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.loanTermPanel = new JPanel(new BorderLayout(5, 0));
      this.loanTermPanel.add("West", this.loanTermField);
      this.loanTermPanel.add("Center", this.loanTermValueLabel);
   }

   /**
    * Places the interest days input on the left with its caption to the right.
    */
   private void buildInterestDaysPanel() {
      JLabel label = new JLabel(this.context.getString("lnn.1", "interest.days.value"));
      label.setHorizontalAlignment(SwingConstants.LEFT);
      this.interestDaysPanel = new JPanel(new BorderLayout(5, 0));
      this.interestDaysPanel.add("West", this.interestDaysField);
      this.interestDaysPanel.add("Center", label);
   }

   /**
    * Places the auto-correct checkbox on the left with its caption to the right.
    */
   private void buildAutoCorrectPanel() {
      JLabel label = new JLabel(this.context.getString("lnn.1", "auto.correct.balances.value"));
      label.setHorizontalAlignment(SwingConstants.LEFT);
      this.autoCorrectPanel = new JPanel(new BorderLayout(5, 0));
      this.autoCorrectPanel.add("West", this.autoCorrectCheck);
      this.autoCorrectPanel.add("Center", label);
   }

   /**
    * The caption is kept in a field so that updateEnabledState can disable it together with the
    * checkbox.
    */
   private void buildPositiveBalancePanel() {
      this.positiveBalanceValueLabel = new JLabel(this.context.getString("lnn.1", "allow.positive.balances.value"));
      this.positiveBalanceValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
      this.positiveBalancePanel = new JPanel(new BorderLayout(5, 0));
      this.positiveBalancePanel.add("West", this.positiveBalanceCheck);
      this.positiveBalancePanel.add("Center", this.positiveBalanceValueLabel);
   }

   /**
    * Builds the payment type row: the combo on the left and an "interest-only for N years" group
    * beside it. The years group is enabled only while payment type index 0 is selected.
    */
   private void buildInterestOnlyPanel() {
      this.paymentTypeLabel = new JLabel();
      this.paymentTypeCombo = new JComboBox(LoanAccountUtils.getPaymentTypes());
      this.interestOnlyYearsLabel = this.context.createLabel("lnn.1", "interest.only.years.value", this.interestOnlyYearsField);
      this.interestOnlyYearsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
      this.interestOnlyYearsSuffixLabel = new JLabel();
      this.interestOnlyYearsSuffixLabel.setText(this.context.getString("lnn.1", "interest.only.years.value2.txt"));
      this.interestOnlyYearsSuffixLabel.setHorizontalAlignment(SwingConstants.LEFT);
      JPanel labelPanel = new JPanel(new BorderLayout(5, 0));
      labelPanel.add("West", this.interestOnlyYearsLabel);
      labelPanel.add("Center", this.interestOnlyYearsField);
      labelPanel.add("East", this.interestOnlyYearsSuffixLabel);
      this.paymentTypePanel = new JPanel(new BorderLayout(5, 0));
      this.paymentTypePanel.add("West", this.paymentTypeCombo);
      this.paymentTypePanel.add("Center", labelPanel);
      // The group starts disabled. Because JComboBox runs its action listeners from
      // setSelectedIndex, the selection made in loadFromAccount brings it in line with the loaded
      // payment type.
      this.interestOnlyYearsField.setEnabled(false);
      this.interestOnlyYearsLabel.setEnabled(false);
      this.interestOnlyYearsSuffixLabel.setEnabled(false);
      this.paymentTypeCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            if (paymentTypeCombo.getSelectedIndex() == 0) {
               interestOnlyYearsField.setEnabled(true);
               interestOnlyYearsLabel.setEnabled(true);
               interestOnlyYearsSuffixLabel.setEnabled(true);
            } else {
               interestOnlyYearsField.setEnabled(false);
               interestOnlyYearsLabel.setEnabled(false);
               interestOnlyYearsSuffixLabel.setEnabled(false);
            }

         }
      });
   }

   /**
    * Builds a combo with five options taken from keys days.option.0 to days.option.4. Index 4
    * enables a custom value field, which saveToAccount turns into a DaysInYear with a day value.
    */
   private void buildDaysInYearPanel() {
      String[] daysInYear = new String[]{this.context.getString("lnn.1", "days.option." + String.valueOf(0)), this.context.getString("lnn.1", "days.option." + String.valueOf(1)), this.context.getString("lnn.1", "days.option." + String.valueOf(2)), this.context.getString("lnn.1", "days.option." + String.valueOf(3)), this.context.getString("lnn.1", "days.option." + String.valueOf(4))};
      this.daysInYearCombo = new JComboBox(daysInYear);
      this.daysInYearValueLabel = this.context.createLabel("lnn.1", "days.in.year.value", this.daysInYearCombo);
      this.daysInYearValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
      JPanel labelPanel = new JPanel(new BorderLayout(5, 0));
      labelPanel.add("West", this.daysInYearValueField);
      labelPanel.add("Center", this.daysInYearValueLabel);
      this.daysInYearPanel = new JPanel(new BorderLayout(5, 0));
      this.daysInYearPanel.add("West", this.daysInYearCombo);
      this.daysInYearPanel.add("Center", labelPanel);
      this.daysInYearValueField.setEnabled(false);
      this.daysInYearValueLabel.setEnabled(false);
      this.daysInYearCombo.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            // Only option 4 uses the typed value; for every other option the field stays disabled,
            // and the text is ignored on save.
            if (daysInYearCombo.getSelectedIndex() == 4) {
               daysInYearValueField.setEnabled(true);
               daysInYearValueLabel.setEnabled(true);
            } else {
               daysInYearValueField.setEnabled(false);
               daysInYearValueLabel.setEnabled(false);
            }

         }
      });
   }

   /**
    * Rebuilds both offset combos from accountList while excluding the account being edited, then
    * puts the placeholder at index 0. The models select their first list entry when built, so the
    * caller has to set the intended selection afterwards.
    */
   private void refreshOffsetChoices(LoanAccount excluded) {
      this.offsetMasterCombo.setModel(new DefaultComboBoxModel(OffsetAccountLists.getMasterChoices(this.accountList, excluded)));
      this.offsetAccountCombo.setModel(new DefaultComboBoxModel(OffsetAccountLists.getOffsetChoices(this.accountList, excluded)));
      this.offsetMasterCombo.insertItemAt(this.placeholderAccount, 0);
      this.offsetAccountCombo.insertItemAt(this.placeholderAccount, 0);
   }

   /**
    * Both handlers are removed first so that exactly one stays attached across repeated calls
    * (removing an absent listener does nothing in AWT). Offset accounts get the default handler
    * and loans get the balance handler.
    */
   private void updateStartDateListener() {
      this.openingBalanceField.removeFocusListener(this.balanceFocusListener);
      this.openingBalanceField.removeFocusListener(this.defaultFocusListener);
      if (this.offsetAccountFlag) {
         this.openingBalanceField.addFocusListener(this.defaultFocusListener);
      } else {
         this.openingBalanceField.addFocusListener(this.balanceFocusListener);
      }

   }

   /**
    * Implements DateProvider. Only startDateField receives a date, namely the one from the last
    * load, or null if that account had none; every other source gets null.
    */
   public Date getStartDate(Object source) {
      if (source == null) {
         return null;
      } else if (source == this.startDateField) {
         return this.startDate;
      } else {
         return null;
      }
   }

   /**
    * The focus handler is swapped before enabled states change, and both follow offsetAccountFlag.
    */
   private void refreshState() {
      this.updateStartDateListener();
      this.updateEnabledState();
   }

   /**
    * Shows the given account's allowed percent, or 1.0 formatted as a percent for null or the
    * placeholder, and clears the field if formatting throws. The field is then enabled only when a
    * real account is selected in offsetAccountCombo and offsets are available.
    */
   private void updateOffsetPercent(LoanAccount toSelect) {
      if (toSelect != null && toSelect != this.placeholderAccount) {
         try {
            this.offsetPercentField.setText(AppContext.getPercentFormat().format(toSelect.getOffsetPercentAllowed()));
         } catch (Exception e) {
            this.offsetPercentField.setText("");
         }
      } else {
         this.offsetPercentField.setText(AppContext.getPercentFormat().format(1.0D));
      }

      // This tests the offset combo's current selection, not the argument. For an offset account,
      // loadFromAccount passes the account itself while this combo shows the placeholder, so the
      // field is disabled here and then re-enabled by the refreshState that follows.
      if ((LoanAccount)this.offsetAccountCombo.getSelectedItem() != this.placeholderAccount && this.offsetAccountCombo.getSelectedItem() != null) {
         this.offsetPercentField.setEnabled(this.offsetSettings.isAvailable());
         this.offsetPercentLabel.setEnabled(this.offsetSettings.isAvailable());
      } else {
         this.offsetPercentField.setEnabled(false);
         this.offsetPercentLabel.setEnabled(false);
      }

   }

   /**
    * In offset mode the loan term is cleared, the opening balance is forced to "0.00", only the
    * master link can be chosen, and the positive balance and payment type controls are disabled.
    * In loan mode these are reversed, and only the offset account link can be chosen.
    */
   private void updateEnabledState() {
      if (this.offsetAccountFlag) {
         this.loanTermField.setEnabled(false);
         this.loanTermLabel.setEnabled(false);
         this.loanTermValueLabel.setEnabled(false);
         // Clearing the text means saveToAccount stores a loan term of 0 for offset accounts, and
         // validateInput skips the term check.
         this.loanTermField.setText("");
         this.openingBalanceField.setEnabled(false);
         this.openingBalanceLabel.setEnabled(false);
         // With this fixed text the opening balance saved for an offset account parses to zero,
         // and the balance checks in validateInput pass.
         this.openingBalanceField.setText("0.00");
         this.startDateLabel.setText(this.getStartDateLabelText());
         this.offsetMasterCombo.setEnabled(this.offsetSettings.isAvailable());
         this.offsetAccountCombo.setEnabled(false);
         this.offsetPercentField.setEnabled(this.offsetSettings.isAvailable());
         this.offsetMasterLabel.setEnabled(this.offsetSettings.isAvailable());
         this.offsetAccountLabel.setEnabled(false);
         this.offsetPercentLabel.setEnabled(this.offsetSettings.isAvailable());
         this.positiveBalanceCheck.setEnabled(false);
         this.positiveBalanceLabel.setEnabled(false);
         this.positiveBalanceValueLabel.setEnabled(false);
         this.paymentTypeLabel.setEnabled(false);
         this.paymentTypeCombo.setEnabled(false);
         this.interestOnlyYearsField.setEnabled(false);
         this.interestOnlyYearsLabel.setEnabled(false);
         this.interestOnlyYearsSuffixLabel.setEnabled(false);
      } else {
         this.loanTermField.setEnabled(true);
         this.loanTermLabel.setEnabled(true);
         this.loanTermValueLabel.setEnabled(true);
         this.openingBalanceField.setEnabled(true);
         this.openingBalanceLabel.setEnabled(true);
         this.startDateLabel.setText(this.getStartDateLabelText());
         this.offsetMasterCombo.setEnabled(false);
         this.offsetAccountCombo.setEnabled(this.offsetSettings.isAvailable());
         this.offsetMasterLabel.setEnabled(false);
         this.offsetAccountLabel.setEnabled(this.offsetSettings.isAvailable());
         this.positiveBalanceCheck.setEnabled(true);
         this.positiveBalanceLabel.setEnabled(true);
         this.positiveBalanceValueLabel.setEnabled(true);
         this.paymentTypeLabel.setEnabled(true);
         this.paymentTypeCombo.setEnabled(true);
      }

      this.repaint();
   }

   /**
    * Offset accounts use a different start date caption. The same text is also placed into the
    * start date validation messages.
    */
   private final String getStartDateLabelText() {
      return this.offsetAccountFlag ? this.context.getString("lnn.1", "start.date.offset.txt") : this.context.getString("lnn.1", "start.date.txt");
   }

   /**
    * The edits are written into a new default account. If validation fails, saveToAccount changes
    * nothing, so the caller gets back the defaults.
    */
   public LoanAccount buildAccount() {
      LoanAccount newLoanAccount = LoanAccountUtils.createLoanAccount(this.context);
      this.saveToAccount(newLoanAccount);
      return newLoanAccount;
   }

   /**
    * Writes nothing at all unless validateInput passes. Empty numeric fields are stored as 0,
    * except an empty offset percent, which is stored as 1.0.
    */
   public void saveToAccount(LoanAccount toUpdate) {
      if (this.validateInput()) {
         DaysInYear daysInYear = null;
         int dayChoice = this.daysInYearCombo.getSelectedIndex();
         // Option 4 carries a typed day value, which is converted through AppContext.toDayValue;
         // the other options need only their index.
         if (dayChoice == 4) {
            double dayValue = 0.0D;

            try {
               dayValue = AppContext.getNumberFormat().parse(this.daysInYearValueField.getText()).doubleValue();
            } catch (ParseException e) {
               this.validateInput();
            }

            daysInYear = new DaysInYear(dayChoice, AppContext.toDayValue(dayValue));
         } else {
            daysInYear = new DaysInYear(dayChoice);
         }

         try {
            toUpdate.setName(this.nameField.getText());
            toUpdate.setAccountNumber(this.accountNumberField.getText());
            toUpdate.setLenderName(this.lenderField.getText());
            long startDateMs;
            if ("".equals(this.startDateField.getText())) {
               startDateMs = 0L;
            } else {
               startDateMs = this.context.parseDate(this.startDateField.getText()).getTime();
            }

            toUpdate.setStartDateMs(startDateMs);
            double loanTerm;
            // Empty text is a valid "no term" value and is stored as 0.0; loadFromAccount shows a
            // stored 0 as empty text again.
            if ("".equals(this.loanTermField.getText())) {
               loanTerm = 0.0D;
            } else {
               loanTerm = this.context.parseNumber(this.loanTermField.getText());
            }

            toUpdate.setLoanTerm(loanTerm);
            double openingBalance;
            if ("".equals(this.openingBalanceField.getText())) {
               openingBalance = 0.0D;
            } else {
               openingBalance = this.context.parseNumber(this.openingBalanceField.getText());
            }

            toUpdate.setOpeningBalance(openingBalance);
            toUpdate.setPaymentType(this.paymentTypeCombo.getSelectedIndex());
            // Interest-only years are kept only for payment type 0, and any other type stores 0.
            if (this.paymentTypeCombo.getSelectedIndex() == 0) {
               double interestOnlyYears;
               if ("".equals(this.interestOnlyYearsField.getText())) {
                  interestOnlyYears = 0.0D;
               } else {
                  interestOnlyYears = this.context.parseNumber(this.interestOnlyYearsField.getText());
               }

               toUpdate.setInterestOnlyYears(interestOnlyYears);
            } else {
               toUpdate.setInterestOnlyYears(0.0D);
            }

            toUpdate.setDaysInYear(daysInYear);
            // validateInput has already checked that this text is a non-negative integer.
            toUpdate.setDefaultInterestDays(Integer.parseInt(this.interestDaysField.getText()));
            toUpdate.setAutoCorrectBalanceFlag(this.autoCorrectCheck.isSelected());
            toUpdate.setAllowPositiveBalanceFlag(this.positiveBalanceCheck.isSelected());
            toUpdate.setOffsetAccountFlag(this.offsetAccountFlag);
            LoanAccount offsetAccount;
            LoanAccount masterAccount;
            double offsetPercent;
            // An offset account is the offset side of the link. Its master comes from the combo
            // (the placeholder becomes null), it stores its own allowed percent, it clears its own
            // offset link, and the master is pointed back at it.
            if (this.offsetAccountFlag) {
               offsetAccount = toUpdate;
               masterAccount = (LoanAccount)this.offsetMasterCombo.getSelectedItem();
               if (masterAccount == this.placeholderAccount) {
                  masterAccount = null;
               }

               if ("".equals(this.offsetPercentField.getText())) {
                  offsetPercent = 1.0D;
               } else {
                  offsetPercent = AppContext.getPercentFormat().parse(this.offsetPercentField.getText()).doubleValue();
               }

               toUpdate.setOffsetPercentAllowed(offsetPercent);
               toUpdate.setOffsetMasterAccount(masterAccount);
               toUpdate.setOffsetAccount(null);
               if (masterAccount != null) {
                  masterAccount.setOffsetAccount(offsetAccount);
               }
            } else {
               // A loan is the master side of the link. It resets its own percent to 1.0, stores
               // the chosen offset account (the placeholder becomes null) and clears its own
               // master; the chosen offset account is pointed back at it and receives the typed
               // percent.
               masterAccount = toUpdate;
               offsetAccount = (LoanAccount)this.offsetAccountCombo.getSelectedItem();
               if (offsetAccount == this.placeholderAccount) {
                  offsetAccount = null;
               }

               toUpdate.setOffsetPercentAllowed(1.0D);
               toUpdate.setOffsetAccount(offsetAccount);
               toUpdate.setOffsetMasterAccount(null);
               if (offsetAccount != null) {
                  offsetAccount.setOffsetMasterAccount(masterAccount);
                  if ("".equals(this.offsetPercentField.getText())) {
                     offsetPercent = 1.0D;
                  } else {
                     offsetPercent = this.context.parseRate(this.offsetPercentField.getText());
                  }

                  offsetAccount.setOffsetPercentAllowed(offsetPercent);
               }
            }

            // Both ends of the pair are passed, and either may be null when no link was chosen.
            OffsetAccountLists.updateLinks(this.accountList, offsetAccount, masterAccount);
         } catch (ParseException e) {
            this.validateInput();
         } catch (NumberFormatException e) {
            this.validateInput();
         }
      }

   }

   /**
    * Does nothing for null. Otherwise it fills every field from the account, and then chooses the
    * type, rebuilds the offset choices, selects the links and refreshes the enabled state, in that
    * order.
    */
   public void loadFromAccount(LoanAccount loan) {
      if (loan != null) {
         // Only mode 1 loans (not offset accounts) that have penalty rates are barred from gaining
         // an offset link.
         if (this.mode == 1 && !loan.isOffsetAccount() && LoanAccountUtils.hasPenaltyRates(loan)) {
            this.penaltyMasterRequired = true;
         } else {
            this.penaltyMasterRequired = false;
         }

         this.nameField.setValue(loan.getName());
         this.accountNumberField.setValue(loan.getAccountNumber());
         this.lenderField.setValue(loan.getLenderName());
         this.startPeriodBounds = BalanceSummary.getPeriodBounds(loan);
         // A start date of 0 means none: the field is left empty and getStartDate returns null.
         if (loan.getStartDateMs() == 0L) {
            this.startDate = null;
            this.startDateField.setValue("");
         } else {
            try {
               this.startDateField.setValue(this.context.formatDate(loan.getStartDateMs()));
               this.startDate = new Date(loan.getStartDateMs());
            } catch (Exception e) {
               this.startDate = null;
               this.startDateField.setValue("");
            }
         }

         this.autoCorrectCheck.setSelected(loan.getAutoCorrectBalanceFlag());
         this.positiveBalanceCheck.setSelected(loan.getAllowPositiveBalanceFlag());
         if (loan.getLoanTerm() == 0.0D) {
            this.loanTermField.setValue("");
         } else {
            try {
               this.loanTermField.setValue(this.context.formatNumber(loan.getLoanTerm()));
            } catch (Exception e) {
               this.loanTermField.setValue("");
            }
         }

         try {
            this.openingBalanceField.setValue(this.context.formatNumber(loan.getOpeningBalance()));
         } catch (Exception e) {
            this.openingBalanceField.setValue("");
         }

         try {
            // An index the combo cannot select falls back to payment type 0.
            this.paymentTypeCombo.setSelectedIndex(loan.getPaymentType());
         } catch (Exception e) {
            this.paymentTypeCombo.setSelectedIndex(0);
         }

         // Years are shown only for interest-only accounts with a non-empty amount, otherwise the
         // field is cleared.
         if (this.paymentTypeCombo.getSelectedIndex() == 0 && !AppContext.isEmptyAmount(loan.getInterestOnlyYears())) {
            this.interestOnlyYearsField.setValue(this.context.formatNumber(loan.getInterestOnlyYears()));
         } else {
            this.interestOnlyYearsField.setValue("");
         }

         DaysInYear daysInYear = loan.getDaysInYear();
         if (daysInYear == null) {
            this.daysInYearCombo.setSelectedIndex(0);
            this.daysInYearValueField.setValue("");
         } else {
            this.daysInYearCombo.setSelectedIndex(daysInYear.getDayType());
            if (daysInYear.getDayType() == 4) {
               try {
                  this.daysInYearValueField.setValue(this.context.formatNumber(daysInYear.getDayValue()));
               } catch (Exception e) {
                  this.daysInYearValueField.setValue("");
               }
            } else {
               this.daysInYearValueField.setValue("");
            }
         }

         try {
            this.interestDaysField.setValue(String.valueOf(loan.getDefaultInterestDays()));
         } catch (Exception e) {
            this.interestDaysField.setValue("");
         }

         // Recording the loaded text stops the interest days focus listener from treating the
         // loaded value as a user change.
         this.previousInterestDays = this.interestDaysField.getText();
         this.offsetAccountFlag = loan.getOffsetAccountFlag();
         int typeIndex;
         if (this.offsetAccountFlag) {
            typeIndex = 1;
         } else {
            typeIndex = 0;
         }

         // In mode 0, setSelectedItem runs the type combo listener, which resets both offset
         // combos to the placeholder. For that reason the offset choices are rebuilt and selected
         // only after this step.
         if (this.mode == 0) {
            this.accountTypeCombo.setSelectedItem(this.typeLabels[typeIndex]);
         } else {
            this.accountTypeLabel.setText(this.typeLabels[typeIndex]);
            this.accountTypeLabel.setFont(this.typeFonts[typeIndex]);
            this.accountTypeLabel.setForeground(this.typeColors[typeIndex]);
         }

         this.refreshOffsetChoices(loan);
         // For an offset account only the master is selected, and the percent comes from the
         // account itself. For a loan only the offset account is selected, and the percent comes
         // from that linked account, or 1.0 when there is none.
         if (loan.getOffsetAccountFlag()) {
            this.offsetAccountCombo.setSelectedItem(this.placeholderAccount);
            this.offsetMasterCombo.setSelectedItem(loan.getOffsetMasterAccount() == null ? this.placeholderAccount : loan.getOffsetMasterAccount());
            this.updateOffsetPercent(loan);
         } else {
            this.offsetMasterCombo.setSelectedItem(this.placeholderAccount);
            this.offsetAccountCombo.setSelectedItem(loan.getOffsetAccount() == null ? this.placeholderAccount : loan.getOffsetAccount());
            this.updateOffsetPercent(loan.getOffsetAccount());
         }

         // This runs last so that the enabled state reflects the loaded flag and the selections
         // made above.
         this.refreshState();
      }

   }

   /**
    * Checks run in a fixed order. The first failure shows a warning message, moves focus
    * to that field and returns false. Returns true only when every check passes.
    */
   public boolean validateInput() {
      // These locals carry parsed values to later checks: loanTermValue stays 0 when the term is
      // empty, and that turns off the interest-only upper bound check.
      Date startDate = null;
      double loanTermValue = 0.0D;
      double openingBalanceValue = 0.0D;
      if (this.nameField.getText().equals("")) {
         JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.missing.name"), this.context.getString("lnn.1", "dlg.missing.name.title"), JOptionPane.WARNING_MESSAGE);
         this.nameField.requestFocusInWindow();
         return false;
      } else if (this.startDateField.getText().equals("")) {
         JOptionPane.showMessageDialog(this, this.context.getFormattedText("lnn.1", "dlg.missing.start.date", new String[]{this.getStartDateLabelText()}), this.context.getFormattedText("lnn.1", "dlg.missing.start.date.title", new String[]{this.getStartDateLabelText()}), JOptionPane.WARNING_MESSAGE);
         this.startDateField.requestFocusInWindow();
         return false;
      } else {
         if (!"".equals(this.startDateField.getText())) {
            try {
               startDate = this.context.parseDate(this.startDateField.getText());
            } catch (ParseException e) {
               JOptionPane.showMessageDialog(this, this.context.getFormattedText("lnn.1", "dlg.invalid.start.date", new String[]{this.getStartDateLabelText(), this.context.getErrorDetail() == null ? "" : "(" + this.context.getErrorDetail() + ")"}), this.context.getFormattedText("lnn.1", "dlg.invalid.start.date.title", new String[]{this.getStartDateLabelText()}), JOptionPane.WARNING_MESSAGE);
               this.startDateField.requestFocusInWindow();
               return false;
            }
         }

         // Only a date strictly later than bound 0 is rejected. For example, with a bound of 1000
         // ms, a start of 1000 passes and 1001 fails.
         if (this.startPeriodBounds != null && this.startPeriodBounds[0] != 0L && startDate != null && startDate.getTime() > this.startPeriodBounds[0]) {
            JOptionPane.showMessageDialog(this, this.context.getFormattedText("lnn.1", "dlg.greater.start.period.date", new String[]{this.getStartDateLabelText(), this.context.getDateFormat().format(new Date(this.startPeriodBounds[0]))}), this.context.getFormattedText("lnn.1", "dlg.greater.start.period.date.title", new String[]{this.getStartDateLabelText()}), JOptionPane.WARNING_MESSAGE);
            this.startDateField.requestFocusInWindow();
            return false;
         } else {
            if (!"".equals(this.loanTermField.getText())) {
               try {
                  loanTermValue = this.context.parseNumber(this.loanTermField.getText());
                  // Any term at or below 0.0001 is rejected, including 0 and negative values; an
                  // empty term is allowed and is saved as 0.
                  if (loanTermValue <= 1.0E-4D) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.negative.loan.term"), this.context.getString("lnn.1", "dlg.negative.loan.term.title"), JOptionPane.WARNING_MESSAGE);
                     this.loanTermField.requestFocusInWindow();
                     return false;
                  }
               } catch (ParseException e) {
                  JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.loan.term"), this.context.getString("lnn.1", "dlg.invalid.loan.term.title"), JOptionPane.WARNING_MESSAGE);
                  this.loanTermField.requestFocusInWindow();
                  return false;
               }
            }

            // A loan must have an opening balance. An offset account may leave it empty, and
            // updateEnabledState sets it to "0.00" in any case.
            if (!this.offsetAccountFlag && this.openingBalanceField.getText().equals("")) {
               JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.missing.open.bal"), this.context.getString("lnn.1", "dlg.missing.open.bal.title"), JOptionPane.WARNING_MESSAGE);
               this.openingBalanceField.requestFocusInWindow();
               return false;
            } else {
               if (!"".equals(this.openingBalanceField.getText())) {
                  try {
                     openingBalanceValue = AppContext.getNumberFormat().parse(this.openingBalanceField.getText()).doubleValue();
                     // A loan's opening balance has to be zero or negative. For example, -250000
                     // passes and 10 is rejected; offset accounts skip this check.
                     if (!this.offsetAccountFlag && openingBalanceValue > 0.0D) {
                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.positive.open.bal"), this.context.getString("lnn.1", "dlg.positive.open.bal.title"), JOptionPane.WARNING_MESSAGE);
                        this.openingBalanceField.requestFocusInWindow();
                        return false;
                     }
                  } catch (ParseException e) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.open.bal"), this.context.getString("lnn.1", "dlg.invalid.open.bal.title"), JOptionPane.WARNING_MESSAGE);
                     this.openingBalanceField.requestFocusInWindow();
                     return false;
                  }
               }

               // The custom day value is checked only when option 4 is selected, and it must be
               // present and not negative.
               if (this.daysInYearCombo.getSelectedIndex() == 4) {
                  if ("".equals(this.daysInYearValueField.getText())) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.missing.day.value"), this.context.getString("lnn.1", "dlg.missing.day.value.title"), JOptionPane.WARNING_MESSAGE);
                     this.daysInYearValueField.requestFocusInWindow();
                     return false;
                  }

                  try {
                     if (AppContext.getNumberFormat().parse(this.daysInYearValueField.getText()).doubleValue() < 0.0D) {
                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.day.value"), this.context.getString("lnn.1", "dlg.invalid.day.value.title"), JOptionPane.WARNING_MESSAGE);
                        this.daysInYearValueField.requestFocusInWindow();
                        return false;
                     }
                  } catch (ParseException e) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.day.value"), this.context.getString("lnn.1", "dlg.invalid.day.value.title"), JOptionPane.WARNING_MESSAGE);
                     this.daysInYearValueField.requestFocusInWindow();
                     return false;
                  }
               }

               double parsedValue;
               // Interest-only years are checked only for payment type 0 with non-empty text. They
               // must pass AppContext.isOutOfRange and, when a term is set, be below it: with a
               // term of 25, a value of 5 passes and 25 is rejected.
               if (this.paymentTypeCombo.getSelectedIndex() == 0 && !"".equals(this.interestOnlyYearsField.getText())) {
                  try {
                     parsedValue = AppContext.getNumberFormat().parse(this.interestOnlyYearsField.getText()).doubleValue();
                     if (AppContext.isOutOfRange(parsedValue)) {
                        JOptionPane.showMessageDialog(this, this.context.getFormattedText("lnn.1", "dlg.invalid.int.only.years.value", new String[]{AppContext.formatNumber(0.0D), AppContext.formatNumber(loanTermValue)}), this.context.getString("lnn.1", "dlg.invalid.int.only.years.value.title"), JOptionPane.WARNING_MESSAGE);
                        this.interestOnlyYearsField.requestFocusInWindow();
                        return false;
                     }

                     if (loanTermValue > 0.0D && parsedValue >= loanTermValue) {
                        JOptionPane.showMessageDialog(this, this.context.getFormattedText("lnn.1", "dlg.invalid.range.int.only.years.value", new String[]{AppContext.formatNumber(loanTermValue)}), this.context.getString("lnn.1", "dlg.invalid.range.int.only.years.value.title"), JOptionPane.WARNING_MESSAGE);
                        this.interestOnlyYearsField.requestFocusInWindow();
                        return false;
                     }
                  } catch (ParseException e) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.int.only.years.value"), this.context.getString("lnn.1", "dlg.invalid.int.only.years.value.title"), JOptionPane.WARNING_MESSAGE);
                     this.interestOnlyYearsField.requestFocusInWindow();
                     return false;
                  }
               }

               if ("".equals(this.interestDaysField.getText())) {
                  JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.missing.interest.days"), this.context.getString("lnn.1", "dlg.missing.interest.days.title"), JOptionPane.WARNING_MESSAGE);
                  this.interestDaysField.requestFocusInWindow();
                  return false;
               } else {
                  try {
                     // The value must be a whole number of zero or more. For example, "2" passes,
                     // while "-1" and "1.5" are rejected.
                     if (Integer.parseInt(this.interestDaysField.getText()) < 0) {
                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.interest.days"), this.context.getString("lnn.1", "dlg.invalid.interest.days.title"), JOptionPane.WARNING_MESSAGE);
                        this.interestDaysField.requestFocusInWindow();
                        return false;
                     }
                  } catch (NumberFormatException e) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.interest.days"), this.context.getString("lnn.1", "dlg.invalid.interest.days.title"), JOptionPane.WARNING_MESSAGE);
                     this.interestDaysField.requestFocusInWindow();
                     return false;
                  }

                  // An offset account may not link to a master loan that has penalty rates. A loan
                  // flagged by penaltyMasterRequired may not link to any offset account.
                  if (this.offsetAccountFlag) {
                     LoanAccount masterAccount = (LoanAccount)this.offsetMasterCombo.getSelectedItem();
                     if (masterAccount != this.placeholderAccount && LoanAccountUtils.hasPenaltyRates(masterAccount)) {
                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.penalty.offset.select.master"), this.context.getString("lnn.1", "dlg.penalty.offset.select.master.title"), JOptionPane.WARNING_MESSAGE);
                        this.offsetMasterCombo.requestFocusInWindow();
                        return false;
                     }
                  } else if (this.penaltyMasterRequired && (LoanAccount)this.offsetAccountCombo.getSelectedItem() != this.placeholderAccount) {
                     JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.penalty.master.select.offset"), this.context.getString("lnn.1", "dlg.penalty.master.select.offset.title"), JOptionPane.WARNING_MESSAGE);
                     this.offsetAccountCombo.requestFocusInWindow();
                     return false;
                  }

                  // The percent is parsed with the same format that shows 1.0 as the default, and
                  // it must lie between 0 and 1 inclusive. An empty field passes, and
                  // saveToAccount then stores 1.0.
                  if (!this.offsetPercentField.getText().equals("")) {
                     try {
                        parsedValue = AppContext.getPercentFormat().parse(this.offsetPercentField.getText()).doubleValue();
                        if (!(parsedValue < 0.0D) && !(parsedValue > 1.0D)) {
                           return true;
                        }

                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.discount"), this.context.getString("lnn.1", "dlg.invalid.discount.title"), JOptionPane.WARNING_MESSAGE);
                        this.offsetPercentField.requestFocusInWindow();
                        return false;
                     } catch (ParseException e) {
                        JOptionPane.showMessageDialog(this, this.context.getString("lnn.1", "dlg.invalid.discount"), this.context.getString("lnn.1", "dlg.invalid.discount.title"), JOptionPane.WARNING_MESSAGE);
                        this.offsetPercentField.requestFocusInWindow();
                        return false;
                     }
                  } else {
                     return true;
                  }
               }
            }
         }
      }
   }
}
