/*
 * Shows a confirm dialog for one loan interest rate: date, gross rate, discount and derived net
 * rate, plus a positive balance rate and an optional penalty rule for non-offset accounts only.
 * buildUi lays out the panels and computes the default date, which getDefaultDate hands to the
 * date input as its DateProvider. Leaving the gross rate or discount field re-derives the
 * read-only net rate through a scratch LoanInterestRate. showRate loads a rate into the fields,
 * validateInput checks them in a fixed order and stops at the first problem, and buildRate or
 * fillRate copy valid input into a LoanInterestRate.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import lnn.data.account.LoanAccount;
import lnn.data.account.LoanInterestRate;

/**
 * ConfirmDialog to add and edit
 * individuals interest rates for loans
 */

public class LoanInterestRateDialog
		extends ConfirmDialog
		implements DateProvider {
	/**
	 * The empty formatText override stops this date field from running the InputField formatting
	 * hook.
	 */
	private DateTextField dateField = new InputField(11, 10) {
		public void formatText() {
		}
	};
	private InputField grossRateField = new InputField(11);
	private InputField discountField = new InputField(11);
	/**
	 * Shows the net rate derived from gross rate and discount; buildUi makes it read-only and
	 * fillRate never reads it.
	 */
	private InputField rateField = new InputField(11);
	private InputField penaltyRateField = new InputField(11);
	/**
	 * Parsed with the amount format, not the rate format, both when validating and when filling a
	 * rate.
	 */
	private InputField penaltyBalanceField = new InputField(11);
	private InputField positiveBalRateField = new InputField(11);
	/**
	 * Set in buildUi and served by getDefaultDate; in edit mode it is also the date loaded into
	 * the field.
	 */
	private java.util.Date interestStartDate;
	private JPanel contentPanel = new JPanel(new BorderLayout());
	private LoanAccount account;
	/**
	 * The rate last passed to showRate, used by the duplicate date check; it stays null in add
	 * mode until showRate is called.
	 */
	private LoanInterestRate currentRate;
	// provides computations only
	private LoanInterestRate rateCalculator = new LoanInterestRate();
	/**
	 * True only for mode 0; any other mode value makes buildUi preload a fresh rate dated
	 * interestStartDate.
	 */
	private boolean addMode;

	/**
	 * Matches the bundle key used for every label and message lookup in this dialog.
	 */
	public final String getResourceKey() {
		return "lnn.7";
	}

	// constructor
	public LoanInterestRateDialog(AppContext context,
	                              Frame owner,
	                              String title,
	                              LoanAccount account,
	                              int mode) {
		// The resource title is appended after the caller's title.
		super(context, owner, title + AppContext.getString("lnn.7", "title"));
		this.account = account;
		if (mode == 0) {
			this.addMode = true;
		} else {
			this.addMode = false;
		}
		// buildUi reads both account and addMode, so they must be set before this call.
		buildUi();
	}

	private void buildUi() {
		DialogPanel ratePanel = new DialogPanel();
		ratePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Interest Rates"),
				BorderFactory.createEmptyBorder(0, 10, 0, 10)));
		DialogPanel positivePanel = new DialogPanel();
		positivePanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Rate on Positive Balances"),
				BorderFactory.createEmptyBorder(0, 10, 0, 10)));
		DialogPanel penaltyPanel = new DialogPanel();
		penaltyPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Penalty Rates (Optional)"),
				BorderFactory.createEmptyBorder(0, 10, 0, 10)));

		dateField.addFocusListener(FocusHandlers.selectAllListener());

		// make this one read-only
		rateField.setEditable(false);

		// calculate rates on some fields only

		FocusAdapter calculateRate = new FocusAdapter() {
			// Selects the field text, then recomputes the net rate through the static
			// onFieldFocusLost, which only forwards to recalculateRate.
			public void focusLost(FocusEvent e) {
				FocusHandlers.selectAll((JTextField) e.getComponent());
				LoanInterestRateDialog.onFieldFocusLost(LoanInterestRateDialog.this);
			}
		};
		// Only the gross rate and discount feed the net rate, so only these two fields recalculate
		// on focus loss.
		grossRateField.addFocusListener(calculateRate);
		discountField.addFocusListener(calculateRate);

		// prettified rate fields
		positiveBalRateField.addFocusListener(FocusHandlers.formatListener());
		penaltyRateField.addFocusListener(FocusHandlers.formatListener());

		penaltyBalanceField.addFocusListener(FocusHandlers.clearListener());

		// look for previous rates

		interestStartDate = null;
		// A new rate defaults to the day after the latest existing rate.
		// With no rates it falls back to the account start date.
		LoanInterestRate ir = LoanAccountUtils.latestInterestRate(account);
		// Example: a latest rate dated the 9th gives a default of the 10th through
		// DateUtil.addDays with 1.
		if (ir != null) {
			interestStartDate = new java.util.Date(DateUtil.addDays(ir.getDateMs(), 1));
		} else {
			// use account start date
			interestStartDate = new java.util.Date(account.getStartDateMs());
		}

		// Case for Edit interest rated when firing the dialog
		if (!this.addMode) {
			// In edit mode a fresh rate stamped with the default date is loaded, so every field
			// shows that rate's initial values and currentRate points at it; the fields already
			// exist as instance fields, so this can run before they are placed in panels.
			final LoanInterestRate target = new LoanInterestRate();
			target.setDateMs(interestStartDate.getTime());
			showRate(target);
		}

		// left panel
		this.addField(ratePanel,
				"lnn.7",
				"date",
				new DateInputField(appContext, this, this, dateField));
		this.addField(ratePanel,
				"lnn.7",
				"gross.rate", grossRateField);
		this.addField(ratePanel,
				"lnn.7",
				"discount",
				discountField);
		this.addField(ratePanel,
				"lnn.7",
				"rate",
				rateField);
		// Rates always go WEST; the positive balance and penalty panels fill CENTER and EAST only
		// for non-offset accounts.
		contentPanel.add(ratePanel, BorderLayout.WEST);

		// center panel
		if (!account.isOffsetAccount()) {
			positivePanel
					.addComponent(new JLabel(Colors.getPrefix() + appContext.getString("lnn.7", "pos.bal.rate.intro.txt")));

			this.addField(positivePanel, "lnn.7",
					"pos.bal.rate", positiveBalRateField);

			contentPanel.add(positivePanel, BorderLayout.CENTER);
		}

		// right panel
		// don't create rules on offset account(penalty rates cannot be used in accounts having offset account)
		if (!account.isOffsetAccount()) {
			penaltyPanel.addComponent(new JLabel(
					Colors.getPrefix() + appContext.getString("lnn.7", "penalty.rate.intro.txt")));

			this.addField(penaltyPanel, "lnn.7",
					"penalty.rate", penaltyRateField);

			this.addField(penaltyPanel, "lnn.7",
					"penalty.balance", penaltyBalanceField);
			contentPanel.add(penaltyPanel, BorderLayout.EAST);
		}

		this.setContentPane(contentPanel);
	}

	/**
	 * Called back by the DateInputField built in buildUi, which gets this dialog as its
	 * DateProvider; only dateField has a default.
	 */
	public java.util.Date getDefaultDate(Object field) {
		if (field == null) {
			return null;
		} else if (field == dateField) {
			return interestStartDate;
		}
		return null;
	}

	public static void onFieldFocusLost(LoanInterestRateDialog dialog) {
		dialog.recalculateRate();
	}

	/**
	 * An empty gross rate or discount counts as 0. An unparsable one clears the net rate and
	 * returns before rateCalculator is touched. A formatting failure also leaves the net rate blank.
	 */
	private void recalculateRate() {
		// if not decimal just return
		double grossRate = 0;
		double discount = 0;

		// Example: gross text 6 with a blank discount gives grossRate 6 and discount 0, and
		// getRate of those fills rateField.
		if (grossRateField.getText().equals("")) {
			grossRate = 0D;
		} else {
			try {
				grossRate = appContext.getRateFormat().parse(grossRateField.getText()).doubleValue();
			} catch (ParseException e) {

				// clear the rate
				rateField.setText("");
				return;
			}
		}

		if (discountField.getText().equals("")) {
			discount = 0D;
		} else {
			try {
				discount = appContext.getRateFormat().parse(discountField.getText()).doubleValue();
			} catch (ParseException e) {
				// clear the rate
				rateField.setText("");
				return;
			}
		}

		// The scratch calculator is updated only after both parses succeed, so an earlier failure
		// leaves its previous values in place.
		rateCalculator.setGrossRate(grossRate);
		rateCalculator.setDiscount(discount);

		try {
			rateField.setText(appContext.getRateFormat().format(rateCalculator.getRate()));
		} catch (Exception e) {
			rateField.setText("");
		}
	}

	/**
	 * If validation fails, the returned rate holds only its constructor defaults.
	 */
	public LoanInterestRate buildRate() {
		LoanInterestRate ir = new LoanInterestRate();
		this.fillRate(ir);
		return ir;
	}

	public void fillRate(LoanInterestRate ir) {
		// Nothing is written unless validateInput passes, and that call shows its own warning and
		// focuses the failing field.
		if (validateInput()) {
			try {

				// Setters run in order, so a parse failure on a later field leaves the earlier
				// ones already written to ir.
				ir.setDateMs(appContext.getDateFormat().parse(dateField.getText()).getTime());
				ir.setGrossRate(appContext.getRateFormat().parse(grossRateField.getText()).doubleValue());

				double value = 0;
				// Blank optional fields are stored as 0; the gross rate needs no blank check
				// because validateInput rejects a blank one.
				if ("".equals(discountField.getText())) {
					value = 0;
				} else {
					value = appContext.getRateFormat().parse(discountField.getText()).doubleValue();
				}
				ir.setDiscount(value);


				if ("".equals(positiveBalRateField.getText())) {
					value = 0;
				} else {
					value = appContext.getRateFormat().parse(positiveBalRateField.getText()).doubleValue();
				}
				ir.setPositiveBalRate(value);

				if ("".equals(penaltyRateField.getText())) {
					value = 0;
				} else {
					value = appContext.getRateFormat().parse(penaltyRateField.getText()).doubleValue();
				}
				ir.setPenaltyRate(value);

				if ("".equals(penaltyBalanceField.getText())) {
					value = 0;
				} else {
					value = appContext.getAmountFormat().parse(penaltyBalanceField.getText()).doubleValue();
				}
				ir.setPenaltyRateStartAmount(value);

			} catch (ParseException pe) {
				// Validation is re-run so its warning dialog and field focus report the problem;
				// the method itself returns nothing to signal it.
				validateInput();
			}
		}
	}

	public void showRate(LoanInterestRate ir) {
		// Kept even when null; a null rate leaves every field as it was.
		this.currentRate = ir;
		if (ir != null) {

			// Each field is formatted on its own, so one formatting failure blanks just that
			// field.
			try {
				dateField.setValue(appContext.getDateFormat().format(new java.util.Date(ir.getDateMs())));
			} catch (Exception e) {
				dateField.setValue("");
			}


			try {
				grossRateField.setValue(appContext.getRateFormat().format(ir.getGrossRate()));
			} catch (Exception e) {
				grossRateField.setValue("");
			}


			try {
				discountField.setValue(appContext.getRateFormat().format(ir.getDiscount()));
			} catch (Exception e) {
				discountField.setValue("");
			}


			try {
				// The net rate comes from ir.getRate() rather than being recomputed from the
				// fields.
				rateField.setValue(appContext.getRateFormat().format(ir.getRate()));
			} catch (Exception e) {
				rateField.setValue("");
			}

			try {
				positiveBalRateField.setValue(appContext.getRateFormat().format(ir.getPositiveBalRate()));
			} catch (Exception e) {
				positiveBalRateField.setValue("");
			}

			try {
				penaltyRateField.setValue(appContext.getRateFormat().format(ir.getPenaltyRate()));
			} catch (Exception e) {
				penaltyRateField.setValue("");
			}

			try {
				penaltyBalanceField.setValue(appContext.getAmountFormat().format(ir.getPenaltyRateStartAmount()));
			} catch (Exception e) {
				penaltyBalanceField.setValue("");
			}

		}
	}

	/**
	 * Order is date, gross rate, discount, then for non-offset accounts the positive balance rate
	 * and penalty rule; each failure shows a warning, focuses the offending field and returns
	 * false.
	 */
	public boolean validateInput() {
		boolean rc = true;
		if (dateField.getText().equals("")) {
			JOptionPane.showMessageDialog(this,
					appContext.getString("lnn.7", "dlg.missing.date"),
					appContext.getString("lnn.7", "dlg.missing.date.title"),
					JOptionPane.WARNING_MESSAGE);
			dateField.requestFocusInWindow();
			return false;
		} else {
			// check date validity
			try {
				java.util.Date firstRateDate = appContext.parseDate(dateField.getText());

				// isDateUnique gets currentRate along with the parsed time and the account's full
				// rate list.
				if (!LoanAccountUtils.isDateUnique(currentRate,
						firstRateDate.getTime(),
						account.getInterestRateList().getList())) {

					JOptionPane.showMessageDialog(this, appContext.getString("lnn.7", "dlg.duplicate.date"),
							appContext.getString("lnn.7", "dlg.duplicate.date.title"),
							JOptionPane.WARNING_MESSAGE);
					dateField.requestFocusInWindow();
					return false;
				}

			} catch (ParseException pe) {
				// The date hint, when present, is wrapped in parentheses for the message; a null
				// hint inserts an empty string.
				JOptionPane.showMessageDialog(this, appContext.getMessage("lnn.7",
						"dlg.invalid.date",
						new String[]{appContext.getDateHint() == null ? "" : "(" + appContext.getDateHint() + ")"}),
						appContext.getString("lnn.7", "dlg.invalid.date.title"),
						JOptionPane.WARNING_MESSAGE);
				dateField.requestFocusInWindow();
				return false;
			}
		}
		if (grossRateField.getText().equals("")) {
			JOptionPane.showMessageDialog(this,
					appContext.getString("lnn.7", "dlg.missing.gross.rate"),
					appContext.getString("lnn.7", "dlg.missing.gross.rate.title"),
					JOptionPane.WARNING_MESSAGE);
			grossRateField.requestFocusInWindow();
			return false;
		} else {
			try {
				// The parsed value is discarded; only whether the text parses matters here.
				double grossRate = appContext.getRateFormat().parse(grossRateField.getText()).doubleValue();
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(this,
						appContext.getString("lnn.7", "dlg.invalid.gross.rate"),
						appContext.getString("lnn.7", "dlg.invalid.gross.rate.title"),
						JOptionPane.WARNING_MESSAGE);
				grossRateField.requestFocusInWindow();
				return false;
			}
		}
		if (!discountField.getText().equals("")) {    // discount optional

			try {
				double discount = appContext.getRateFormat().parse(discountField.getText()).doubleValue();
			} catch (ParseException e) {
				JOptionPane.showMessageDialog(this,
						appContext.getString("lnn.7", "dlg.invalid.discount"),
						appContext.getString("lnn.7", "dlg.invalid.discount.title"),
						JOptionPane.WARNING_MESSAGE);
				discountField.requestFocusInWindow();
				return false;
			}
		}

		// Offset accounts have no positive balance or penalty fields on screen, so those checks
		// are skipped.
		if (!account.isOffsetAccount()) {
			// Unlike the discount, the positive balance rate is required.
			if (positiveBalRateField.getText().equals("")) {
				JOptionPane.showMessageDialog(this,
						appContext.getString("lnn.7", "dlg.missing.pos.bal.rate"),
						appContext.getString("lnn.7", "dlg.missing.pos.bal.rate.title"),
						JOptionPane.WARNING_MESSAGE);
				positiveBalRateField.requestFocusInWindow();
				return false;
			} else {
				try {
					double positiveBalRate = appContext.getRateFormat().parse(positiveBalRateField.getText()).doubleValue();
				} catch (ParseException e) {
					JOptionPane.showMessageDialog(this,
							appContext.getString("lnn.7", "dlg.invalid.pos.bal.rate"),
							appContext.getString("lnn.7", "dlg.invalid.pos.bal.rate.title"),
							JOptionPane.WARNING_MESSAGE);
					positiveBalRateField.requestFocusInWindow();
					return false;
				}
			}
		}

		if (!account.isOffsetAccount()) {

			// Blank penalty fields stay 0, which feeds the pairing rules below.
			double penaltyRate = 0D;
			double penaltyBalance = 0D;

			// optional
			if (!"".equals(penaltyRateField.getText())) {
				try {
					penaltyRate = appContext.getRateFormat().parse(penaltyRateField.getText()).doubleValue();

				} catch (ParseException e) {
					JOptionPane.showMessageDialog(this,
							appContext.getString("lnn.7", "dlg.invalid.penalty.rate"),
							appContext.getString("lnn.7", "dlg.invalid.penalty.rate.title"),
							JOptionPane.WARNING_MESSAGE);
					penaltyRateField.requestFocusInWindow();
					return false;
				}
			}

			// optional
			if (!"".equals(penaltyBalanceField.getText())) {
				try {
					penaltyBalance = appContext.getAmountFormat().parse(penaltyBalanceField.getText()).doubleValue();
					// A negative amount is turned into a ParseException so it gets the same
					// invalid balance warning.
					if (appContext.isNegative(penaltyBalance)) {
						throw new ParseException("negative", 0);
					}

				} catch (ParseException e) {
					JOptionPane.showMessageDialog(this,
							appContext.getString("lnn.7", "dlg.invalid.penalty.balance"),
							appContext.getString("lnn.7", "dlg.invalid.penalty.balance.title"),
							JOptionPane.WARNING_MESSAGE);
					penaltyBalanceField.requestFocusInWindow();
					return false;
				}
			}

			// a penalty rule cannot be used when the account has an offset account
			if (penaltyBalance > 0 || !appContext.isZero(penaltyRate)) {
				// Reached only for non-offset accounts; any penalty is rejected when
				// getOffsetAccount is non-null.
				if (!account.isOffsetAccount() && (account.getOffsetAccount() != null)) {
					JOptionPane.showMessageDialog(this,
							appContext.getString("lnn.7", "dlg.penalty.with.offset"),
							appContext.getString("lnn.7", "dlg.penalty.with.offset.title"),
							JOptionPane.WARNING_MESSAGE);
					penaltyRateField.requestFocusInWindow();
					return false;
				}
			}

			// either rate or balance is non zero then the other needs a value too
			if (!appContext.isZero(penaltyRate) && appContext.isZero(penaltyBalance)) {
				JOptionPane.showMessageDialog(this,
						appContext.getString("lnn.7", "dlg.missing.penalty.balance"),
						appContext.getString("lnn.7", "dlg.missing.penalty.balance.title"),
						JOptionPane.WARNING_MESSAGE);

				penaltyBalanceField.requestFocusInWindow();
				return false;
			}

			// The reverse case; a blank pair passes both checks.
			if (penaltyBalance > 0 && appContext.isZero(penaltyRate)) {
				JOptionPane.showMessageDialog(this,
						appContext.getString("lnn.7", "dlg.missing.penalty.rate"),
						appContext.getString("lnn.7", "dlg.missing.penalty.rate.title"),
						JOptionPane.WARNING_MESSAGE);
				penaltyRateField.requestFocusInWindow();
				return false;
			}
		}

		// rc is never changed, so reaching here means every check passed.
		return rc;
	}


}
