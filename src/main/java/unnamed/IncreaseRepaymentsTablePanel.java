/*
 * Builds a three-row loan comparison table for one LoanPlan.Scenario and writes the derived
 * figures back onto that scenario. populateRows computes an original plan and a target plan, or,
 * when repayments are split, the target plan and a new-frequency instalment plan, then a
 * total-impact row of differences. It fills a Vector of six-cell String arrays, which the model
 * from createTableModel reads by column index. It also stores worded descriptions and an impact
 * colour on the scenario. The renderer bolds the interest column and the second row, and colours
 * the last row's interest difference by its sign.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class IncreaseRepaymentsTablePanel extends BaseTablePanel
{
	/**
	 * Resource key for every label, column title and message in this panel.
	 */
	private static String resourceBase = "lnn.19";

	/**
	 * Constructor.
	 */	
	public IncreaseRepaymentsTablePanel(AppContext ac)
	{
		super(ac, null, null);
	}
	

	/**
	 * Set up the data that will populate this panel.
	 */
	public void populateRows (LoanPlan.Scenario row)
	{		
		// Without data the table is emptied and the scenario is left unchanged.
		if (row.hasData)
		{
			double elapsedFrac = 0d;
			double originalRepayment = 0d;
			double originalInterest = 0d;
			
			// Elapsed years from start to current date feed the remaining term here, and are later
			// added back to target and instalment terms so they can be compared with loanTerm.
			elapsedFrac = LoanAccountUtils.elapsedYears(row.startDate, row.currentDate, row.loanTerm);
			double remainingTerm = LoanAccountUtils.remainingYears(elapsedFrac, row.loanTerm);
			// Principal is negated for every InterestMath call. The repayment is rounded before
			// interest is derived from it, so the interest figure matches the displayed repayment.
			originalRepayment = InterestMath.calculateRepayment(-row.principal, row.interestRate, row.paymentsPerYear, remainingTerm);
			originalRepayment = AppContext.roundMoney(originalRepayment);
			originalInterest = InterestMath.calculateInterest(originalRepayment, -row.principal, row.paymentsPerYear, remainingTerm);
			originalInterest = AppContext.roundMoney(originalInterest);

			
			Vector vData = new Vector();
			
			// The original-plan row is only added without a split, so either way the table ends
			// with exactly three rows.
			if (!row.splitRepayments)
			{
				vData.add (new String[]
					{
						AppContext.getString(resourceBase, "row.original.plan"),
						AppContext.formatValue(row.loanTerm),
						AppContext.formatDate(row.endDate),
						AppContext.formatValue(remainingTerm),
						AppContext.formatValue(originalRepayment),
						AppContext.formatValue(originalInterest)
					});
			}
				
			// Target plan: the term needed to clear the principal at the chosen repayment, rounded
			// to a day and dated from startDate.
			double targetFinishTime = LoanAccountUtils.roundToDay(InterestMath.calculateTerm(row.repayment, -row.principal, row.interestRate, row.paymentsPerYear));
			long targetFinishDate = LoanAccountUtils.addYearsMs(row.startDate, targetFinishTime);
			double targetInterest = InterestMath.calculateInterest(row.repayment, -row.principal, row.paymentsPerYear, targetFinishTime);
			targetInterest = AppContext.roundMoney(targetInterest);
			double targetRemTerm = LoanAccountUtils.roundToDay(targetFinishTime + elapsedFrac);

			String title = "";

			if (row.splitRepayments)
			{
			     title = AppContext.getString(resourceBase, "row.original.plan.fortnighlty");
			}
			else
			{
				title = AppContext.getString(resourceBase, "row.target.plan");
			}
				
			vData.add (new String[]
				{
					title,
					AppContext.formatValue(targetRemTerm),
					AppContext.formatDate(targetFinishDate),
					AppContext.formatValue(targetFinishTime),
					AppContext.formatValue(row.repayment),
					AppContext.formatValue(targetInterest)
				});

			double additionalFinishTime = 0d;
			double additionalInterest = 0d;
			double additionalRemTerm = 0d;
			double instalment = 0d;
			String additionalString = "";
			
			if (row.splitRepayments)
			{
				// Weekly (52) instalments are a quarter of the repayment and any other frequency a
				// half; for example, a repayment of 1000 gives 250 weekly or 500 otherwise.
				if (row.newPaymentsPerYear == 52)
					instalment = row.repayment/4.0;
				else
					instalment = row.repayment/2.0;
				
				// Same derivation as the target plan, but using the instalment amount and
				// newPaymentsPerYear.
				additionalFinishTime = LoanAccountUtils.roundToDay(InterestMath.calculateTerm(instalment, -row.principal, row.interestRate, row.newPaymentsPerYear));
				long additionalFinishDate = LoanAccountUtils.addYearsMs(row.startDate, additionalFinishTime);
				additionalInterest = InterestMath.calculateInterest(instalment, -row.principal, row.newPaymentsPerYear, additionalFinishTime);
				additionalInterest = AppContext.roundMoney(additionalInterest);
				additionalRemTerm = LoanAccountUtils.roundToDay(additionalFinishTime + elapsedFrac);
				
				// An unknown frequency falls back to "New", giving "New Instalments".
				String frequencyName = TermNames.nameFor(row.newPaymentsPerYear);
				if (frequencyName == null)
					frequencyName = "New";
				additionalString = frequencyName + " Instalments";
				
				vData.add (new String[]
					{
						additionalString,
						AppContext.formatValue(additionalRemTerm),
						AppContext.formatDate(additionalFinishDate),
						AppContext.formatValue(additionalFinishTime),
						AppContext.formatValue(instalment),
						AppContext.formatValue(additionalInterest)
					});	
			}
			
			String diffRemainingTerm = "";
			String diffRepayment = "";
			String diffPayment = "";
		
			// Without a split the target is compared with the original plan; with a split the new
			// instalments are compared with the target and the repayment cell stays blank.
			if (!row.splitRepayments)
			{
				diffRemainingTerm = AppContext.formatValue(targetRemTerm - row.loanTerm);
				diffRepayment = AppContext.formatValue(row.repayment - originalRepayment);
				diffPayment = AppContext.formatValue(targetInterest - originalInterest);
			}
			else
			{
				diffRemainingTerm = AppContext.formatValue(additionalRemTerm - targetRemTerm);
				diffRepayment = "";
				diffPayment = AppContext.formatValue(additionalInterest - targetInterest);	
			}
			
			// The impact row leaves the end-date and remaining-term cells blank; only the term,
			// repayment and interest differences are shown.
			vData.add (new String[]
				{
					AppContext.getString(resourceBase, "row.total.impact"),
					diffRemainingTerm,
					"",
					"",
					diffRepayment,
					diffPayment
				});

			// A split always gets a worded description; otherwise one is built only when the
			// repayment differs from the original repayment, else the fixed "same" text is used.
			if (row.splitRepayments || !AppContext.isZero(row.repayment - originalRepayment))
			{
				String paid = "";
				double termChange = 0d;
				double costChange = 0d;

				// paid, repaymentChange and origTotal are only used in the non-split first line.
				if (AppContext.isNegative(row.repayment - originalRepayment))
				    paid = "Decreasing"; 	
				else
					paid = "Increasing";
				
				String repaymentChange = AppContext.formatValue(Math.abs(row.repayment - originalRepayment));
				String origTotal = AppContext.formatValue(Math.abs(row.repayment));
				
				String verb = "";
				String howMuch = "";
				String addMinus = "";
				String verb2 = "";

				if (row.splitRepayments)
				{
					// These changes match the impact row: in split mode instalments against
					// target, otherwise target against original.
					termChange = additionalRemTerm - targetRemTerm;
					costChange = additionalInterest - targetInterest;
				}
				else
				{
					termChange = targetRemTerm - row.loanTerm;
					costChange = targetInterest - originalInterest;
				}
				
				// A negative term change reads "cut … off"; zero or positive reads "add … to".
				if (AppContext.isNegative(termChange))
				{
					verb = "cut";
					verb2 = "off";
				}
				else
				{
					verb = "add";
					verb2 = "to";
				}
				
				howMuch = AppContext.formatValue(Math.abs(termChange));
				String howMany = "";
				
				// Singular "year" is chosen by comparing formatted text, so any change that
				// displays the same as 1 counts as one year.
				if (AppContext.formatValue(1d).equals(AppContext.formatValue(Math.abs(termChange))))
					howMany = "year";
				else
					howMany = "years";
				
				String saveCost = "";
				
				// A negative cost change reads "save"; zero or positive reads "cost" with "
				// extra".
				if (AppContext.isNegative(costChange))
				{
					saveCost = "save";
					addMinus = "";
				}
				else
				{
					saveCost = "cost";
					addMinus = " extra";
				}
								
				String saveCostCurrency = AppContext.formatValue(Math.abs(costChange));
				
				if (row.splitRepayments)
				{
					// desc line 1 (split instalments)
					String instalmentText = AppContext.formatValue(Math.abs(instalment));
					
					// Weekly splits use their own message with only the amount. Other frequencies
					// also pass their name, or an empty string if it is unknown.
					if (row.newPaymentsPerYear == 52)
					{
						row.descriptionLine1 = context.formatMessage(resourceBase, "desc.line.1.w", new String [] { instalmentText });
					}
					else
					{
						String frequencyName = TermNames.nameFor(row.newPaymentsPerYear);
						if (frequencyName == null)
							frequencyName = "";
						row.descriptionLine1 = context.formatMessage(resourceBase, "desc.line.1.f", new String [] { frequencyName, instalmentText });
					}
				}
				else
				{
					// desc line 1
					row.descriptionLine1 = context.formatMessage(resourceBase, "desc.line.1", new String [] { paid, repaymentChange, origTotal });
				}
				
				// desc line 2
				row.descriptionLine2 = context.formatMessage(resourceBase, "desc.line.2", new String [] { verb, howMuch, howMany, verb2, saveCost, saveCostCurrency, addMinus });				
			}
			else
			{
				// Reached only without a split when the repayment equals the original repayment.
				row.descriptionLine1 = AppContext.getString(resourceBase, "desc.line.values.the.same.1");
				row.descriptionLine2 = AppContext.getString(resourceBase, "desc.line.values.the.same.2");
			}
			
				double diff = 0d;
			
			// The "original" side of the stored results is the target plan in split mode and the
			// original plan otherwise. The "new" side is the instalment plan or the target plan.
			if(row.splitRepayments)
			{
				row.newLoanTerm = additionalRemTerm;
				row.chartPrincipal = row.principal;
				row.chartStartDate = row.startDate;
				row.elapsedYears = elapsedFrac;
				row.originalRemainingTerm = targetFinishTime;
				row.newRemainingTerm = additionalFinishTime;
				row.originalRate = row.interestRate;
				row.newRate = row.interestRate;
				row.originalFrequency = row.paymentsPerYear;
				row.newFrequency = row.newPaymentsPerYear;
				row.originalInterest = targetInterest;
				row.newInterest = additionalInterest;
				row.originalRepayment = row.repayment;
				row.newRepayment = instalment;
				row.descriptionLines = new String[2];
				row.descriptionLines[0] = row.descriptionLine1;
				row.descriptionLines[1] = row.descriptionLine2;
				row.calculated = true;
				diff = additionalInterest - targetInterest;
				// diff is the interest difference rounded to two places, the same quantity shown
				// in the impact row.
				diff = AppContext.round(diff, 2);
			}
			else
			{
				row.newLoanTerm = targetRemTerm;
				row.chartPrincipal = row.principal;
				row.chartStartDate = row.startDate;
				row.elapsedYears = elapsedFrac;
				row.originalRemainingTerm = remainingTerm;
				row.newRemainingTerm = targetFinishTime;
				row.originalRate = row.interestRate;
				row.newRate = row.interestRate;
				row.originalFrequency = row.paymentsPerYear;
				row.newFrequency = row.paymentsPerYear;
				row.originalInterest = originalInterest;
				row.newInterest = targetInterest;
				row.originalRepayment = originalRepayment;
				row.newRepayment = row.repayment;
				row.descriptionLines = new String[2];
				row.descriptionLines[0] = row.descriptionLine1;
				row.descriptionLines[1] = row.descriptionLine2;
				row.calculated = true;
				diff = targetInterest - originalInterest;
				diff = AppContext.round(diff, 2);
			}
			
			// Less interest gives the negative colour, no change gives black and more interest
			// gives the positive colour.
			if (AppContext.isNegative(diff))
				row.impactColor = context.getNegativeColor();
			else if (AppContext.isZero(diff))
				row.impactColor = Color.black;
			else
				row.impactColor = context.getPositiveColor();
			
			// Populate the row
			setRowData(vData);
			
			// Clear any selection
			getTable().getSelectionModel().clearSelection();
		}
		else
		{
			// A null row set clears the table.
			setRowData((Object) null);
		}
	}
	
	
	/**
	 * Override to return the model that will hold the data we
	 * are interested in rendering.
	 */
	public RowTableModel createTableModel(Object rows, JTable jTable)
	{
		// The instance initializer defines six columns, one for each cell of the row arrays, and
		// sets the panel's mode to "1".
		return new RowTableModel(rows, jTable)
		{
			{
				String prefix = ColumnInfo.keyPrefix(IncreaseRepaymentsTablePanel.this.context, resourceBase);

				IncreaseRepaymentsTablePanel.this.mode = "1";

				// Widths and alignments per column: description left at 190; term, date and
				// remaining term centred at 100; repayment and interest right at 110.
				Vector columns = new Vector(Arrays.asList(new ColumnInfo[]
				{
					new ColumnInfo(prefix + "col.desc", AppContext.getString(resourceBase, "col.desc"), 190, SwingConstants.LEFT, true),
					new ColumnInfo(prefix + "col.loan.term", AppContext.getString(resourceBase, "col.loan.term"), 100, SwingConstants.CENTER, true),
					new ColumnInfo(prefix + "col.end.date", AppContext.getString(resourceBase, "col.end.date"), 100, SwingConstants.CENTER, true),
					new ColumnInfo(prefix + "col.remaining.term", AppContext.getString(resourceBase, "col.remaining.term"), 100, SwingConstants.CENTER, true),
					new ColumnInfo(prefix + "col.estimated.repayment", AppContext.getString(resourceBase, "col.estimated.repayment"), 110, SwingConstants.RIGHT, true),
					new ColumnInfo(prefix + "col.outstanding.interest", AppContext.getString(resourceBase, "col.outstanding.interest"), 110, SwingConstants.RIGHT, true)
				}));

				setColumns(columns);
			}

			// setSource only stores the value; reload turns a null source into an empty Vector and
			// otherwise casts it to Vector, so a non-null source must be a Vector of String
			// arrays.
			public void setSource(Object value)
			{
				source = value;
			}

			public void reload()
			{	
				if (source == null)
					setRows(new Vector());
				else
					setRows((Vector) source);
			}

			// Rows outside the range give an empty string, as do columns beyond a row array's
			// length.
			public Object getValueAt(int row, int col)
			{
				Object value = "";
				
				if (row >= 0 && row < getRowCount())
				{
					String [] data = (String []) rows.elementAt(row);
					if (col >= data.length)
						value = "";
					else
						value = data[col];
				}
				
				return value;		
			}
		};	
	}
	
	
	/**
	 * Selection is allowed, but populateRows clears it after each refill.
	 */
	public boolean allowsSelection()
	{ 
		return true;
	}	
			
			
	/**
	 * Get a cell renderer
	 */
	public TableCellRenderer createCellRenderer(int modelColumn)
	{
		return new BaseCellRenderer()
		{
			public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				// Render the cell normally
				super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
				
				// Column 5 (interest) and row 1 (the target or instalment plan) are bold.
				if (column == 5 || row == 1)
				{
					Font font = getFont();
					Font boldFnt = new Font(font.getName(), Font.BOLD, font.getSize());
					setFont(boldFnt);
				}
				
				// Only the last row's interest cell is coloured, by the sign of its parsed value.
				// A selected cell, zero or unparsable text keeps the foreground from the base
				// rendering.
				if (column == 5 && row == IncreaseRepaymentsTablePanel.this.getDisplayedRowCount()-1)
				{
					if (isSelected)
					{
						setForeground(getForeground());
					}
					else
					{
						try
						{
							double amount = AppContext.parseNumber((String) value);
							
				
							if (AppContext.isNegative(amount))
								setForeground(IncreaseRepaymentsTablePanel.this.context.getNegativeColor());
							else if (AppContext.isZero(amount))
								setForeground(getForeground());
							else
								setForeground(IncreaseRepaymentsTablePanel.this.context.getPositiveColor());
						}
						catch (Exception e)
						{
							setForeground(getForeground());
						}
					}
				}
				return this;
			}
		};
	}


	/**
	 * Override getPreferredSize to set an appropriate size around the info we are rendering.
	 */
	public Dimension getPreferredSize() 
    {
		// Width comes from the inherited preferredWidth, with a fixed height of 150 for the three
		// rows.
		return new Dimension (preferredWidth, 150);
    }
	
	
	/**
	 * Name of this panel.
	 */
	public String toString()
	{
		return "IncreaseRepaymentsTablePanel";
	}
}
