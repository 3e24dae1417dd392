package unnamed;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* Loan panel showing totals of interest before offset, offset saving
* and allowable offset.
**/
public class OffsetTotalsPanel
	extends AbstractLoanAccountPanel
{
	private JLabel intBeforeOffsetLabel;
	private JLabel offsetSavingLabel;
	private JLabel allowableOffsetLabel;
	private JLabel intBeforeOffsetValue;
	private JLabel offsetSavingValue;
	private JLabel allowableOffsetValue;

	public OffsetTotalsPanel(AppContext appContext)
	{
		// Passes the bundle key to the base panel; it is used as resourceBase for the labels and
		// getLocalizedText.
		super(appContext, "lnn.12");
	}

	public boolean showsTolerance()
	{
		return false;
	}

	public boolean showsDayCount()
	{
		return true;
	}

	public boolean showsDaysInYear()
	{
		return true;
	}

	public boolean allowsDelete()
	{
		return false;
	}

	/**
	* Creates the component using the advanced loan report component factory.
	**/
	public JComponent createComponent()
	{
		ReportComponentFactory factory=
			(ReportComponentFactory)context.get(
				"PROP_ADVLNRPTFCD");
		// A registered report factory is required; without one, creating the component fails with
		// a RuntimeException.
		if(factory==null)
		{
			throw new RuntimeException("RCRM.cTP oAF null");
		}
		return factory.create(context, tolerance);
	}

	/**
	 * Retrieves the ledger rows between the start and end time.
	*/
	public Collection getRows()
	{
		// Only rows between startMillis and endMillis are returned, as accountRows defines that
		// range.
		return accountRows.getRowsBetween(startMillis, endMillis);
	}

	public boolean showsEffectiveDate()
	{
		return false;
	}

	public String getLocalizedText(String key)
	{
		return context.getMessage(resourceBase, key);
	}

	public boolean hasCollectionTable()
	{
		return true;
	}

	/**
	 * Hook for panels which display a label:balance row.
	 */
	public boolean hasExtraRow()
	{
		return true;
	}

	/**
	 * Get component containing extra row stuff.
	 */
	public JComponent getExtraComponent()
	{
		// create components
		intBeforeOffsetLabel=new JLabel(
			context.getMessage(
				resourceBase, "hdr.total.int.before.offset.txt"));
		offsetSavingLabel=new JLabel(
			context.getMessage(
				resourceBase, "hdr.total.offset.saving.txt"));
		allowableOffsetLabel=new JLabel(
			context.getMessage(
				resourceBase, "hdr.total.allowable.offset.txt"));
		// The value labels stay empty until setRows fills them.
		intBeforeOffsetValue=new JLabel("");
		offsetSavingValue=new JLabel("");
		allowableOffsetValue=new JLabel("");

		// set alignment of balances to left
		intBeforeOffsetValue.setHorizontalAlignment(SwingConstants.LEFT);
		offsetSavingValue.setHorizontalAlignment(SwingConstants.LEFT);
		allowableOffsetValue.setHorizontalAlignment(SwingConstants.LEFT);

		// style balances
		Colors.applyValueStyle(intBeforeOffsetValue);
		Colors.applyValueStyle(offsetSavingValue);
		Colors.applyValueStyle(allowableOffsetValue);

		// now layout components
		JPanel panel=new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

		panel.add(intBeforeOffsetLabel);
		// Each value gets 10 pixels of padding before it and 35 after, which separates it from the
		// next label.
		intBeforeOffsetValue.setBorder(
			BorderFactory.createEmptyBorder(0, 10, 0, 35));
		panel.add(intBeforeOffsetValue);
		panel.add(offsetSavingLabel);
		offsetSavingValue.setBorder(
			BorderFactory.createEmptyBorder(0, 10, 0, 35));
		panel.add(offsetSavingValue);
		panel.add(allowableOffsetLabel);
		allowableOffsetValue.setBorder(
			BorderFactory.createEmptyBorder(0, 10, 0, 35));
		panel.add(allowableOffsetValue);

		return panel;
	}

	/**
	 * Updates the totals and the day count from the given rows.
	 */
	public void setRows(Collection rows)
	{
		// The day count is the number of rows, so each row stands for one day.
		int dayCount=0;
		// the default value
		double intBeforeOffsetTotal=-0.0;
		double offsetSavingTotal=-0.0;
		double allowableOffsetTotal=0.0;
		Iterator it;
		LedgerRow row;
		// With null or empty rows, all totals keep their start values and the day count shows 0.
		if((rows!=null)&&(rows.size()!=0))
		{
		// update day count
			dayCount=rows.size();
		// update totals
		it=rows.iterator();
		while(it.hasNext())
		{
			// can throw ClassCastException...
			row=(LedgerRow)it.next();
			intBeforeOffsetTotal+=row.getInterestBeforeOffset();
			offsetSavingTotal+=row.getOffsetSaving();
			allowableOffsetTotal+=row.getAllowableOffset();
		}
		}
		// update total labels
		intBeforeOffsetValue.setText(
			context.formatAmount(intBeforeOffsetTotal));
		offsetSavingValue.setText(
			context.formatAmount(offsetSavingTotal));
		allowableOffsetValue.setText(
			context.formatAmount(allowableOffsetTotal));

		// update day count
		dayCountValue.setText(String.valueOf(dayCount));
	}

	// report-specific methods ----------------------------------------------


	/**
	* Returns number of extra components/fields for this row.
	**/
	public int getExtraRowCount()
	{
		// Three labels and three values; this must match the six columns that layoutExtraRows
		// fills.
		return 6;
	}

	/**
	 * Lays out the extra row for printing and returns the last used index.
	 */
	public int layoutExtraRows(PrintColumn[] columnArray, int offset,
		int left, int spacing, int defaultHeight)
	{
		// offset is the index of the last filled column, so it must be at least 1. columnArray
		// needs room up to offset+6, which is the index returned.
		int count=offset;
		int x, y;

		// compute offset point
		x=left;
		// The row starts below the previous column: its y plus its height plus the spacing gap.
		y=columnArray[count-1].getY()+columnArray[count-1].getHeight()+spacing;

		// intBeforeOffsetLabel --------------------------------------------
		count++;
		// Every column is 2 wider than its on-screen label.
		columnArray[count]=new PrintColumn(
			intBeforeOffsetLabel.getText(),
			true,
			x, y,
			intBeforeOffsetLabel.getWidth()+2, defaultHeight,
			SwingConstants.LEFT);

		// intBeforeOffsetValue --------------------------------------------
		count++;
		// A value sits 10 to the right of its label. The next label follows the value directly,
		// with no gap.
		x=columnArray[count-1].getX()+columnArray[count-1].getWidth()+10;
		columnArray[count]=new PrintColumn(
			intBeforeOffsetValue.getText(),
			false,
			x, y, // computed x point,same y point
			intBeforeOffsetValue.getWidth()+2, defaultHeight,
			SwingConstants.LEFT);

		// offsetSavingLabel --------------------------------------------
		count++;
		x=columnArray[count-1].getX()+columnArray[count-1].getWidth();
		columnArray[count]=new PrintColumn(
			offsetSavingLabel.getText(),
			true,
			x, y, // computed x point, same y point
			offsetSavingLabel.getWidth()+2, defaultHeight,
			SwingConstants.RIGHT);

		// offsetSavingValue --------------------------------------------
		count++;
		x=columnArray[count-1].getX()+columnArray[count-1].getWidth()+10;
		columnArray[count]=new PrintColumn(
			offsetSavingValue.getText(),
			false,
			x, y, // computed x point, same y point
			offsetSavingValue.getWidth()+2, defaultHeight,
			SwingConstants.LEFT);

		// allowableOffsetLabel --------------------------------------------
		count++;
		x=columnArray[count-1].getX()+columnArray[count-1].getWidth();
		columnArray[count]=new PrintColumn(
			allowableOffsetLabel.getText(),
			true,
			x, y, // computed x point, same y point
			allowableOffsetLabel.getWidth()+2, defaultHeight,
			SwingConstants.RIGHT);

		// allowableOffsetValue --------------------------------------------
		count++;
		x=columnArray[count-1].getX()+columnArray[count-1].getWidth()+10;
		columnArray[count]=new PrintColumn(
			allowableOffsetValue.getText(),
			false,
			x, y, // computed x point, same y point
			allowableOffsetValue.getWidth()+2, defaultHeight,
			SwingConstants.LEFT);

		return count;
	}
}
