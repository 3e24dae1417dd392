package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;

/**
 * Shows the model's chart at the model's fixed size, with an optional row of display-option
 * checkboxes below it.
 */
public class ChartDialog extends BaseDialog {

	public ChartDialogModel model;
	public ChartPanel chartPanel;
	private JCheckBox [] optionBoxes;
		
	
	public final String getResourceKey() 
	{
		return "";
	}
	
	
	/**
	 * Constructor.
	 */
	public ChartDialog(AppContext ac, ChartDialogModel md)
	{
		super(ac, md.getOwnerFrame(), md.getTitle());
		
		model = md;
		setModal(model.isModal());
		
		// Make the dialog non-floatable
		floatable = false;
		
		// Enable resize
		setResizable (true);
		
		// Add the button panel
		JButton closeButton = ac.createButton(4);
		closeButton.addActionListener(closeListener);
		buttonBar.add(closeButton);

		// Create a chartpanel with nothing in it and set its bg to white
		chartPanel = new ChartPanel(null);
		// Sizes the empty panel from the model before any chart exists, so the first layout
		// already reserves the chart area.
		updateChartSize();

		chartPanel.setBackground(Color.white);
				
		// Put an etched border with some padding around the panel
		chartPanel.setBorder (BorderFactory.createCompoundBorder (BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(15, 15, 10, 15)));

		// Add it to the content pane
		JPanel contentPane = new JPanel (new BorderLayout());
		setContentPane(contentPane);
		contentPane.add (chartPanel, BorderLayout.CENTER);
		
		// Add the optional display checkboxes
		if (model.hasDisplayOptions(ac))
		{			
			OptionItem[] options = model.getDisplayOptions();
			// With no options, optionBoxes stays null and no panel is added; refreshOptionBoxes
			// relies on that null.
			if (options.length > 0)
			{
				optionBoxes = new JCheckBox[options.length];
		
				// Setup JPanel for checkbox display
				JPanel optionsPanel = new JPanel();
				
				// Border			
				optionsPanel.setBorder(
					BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder("Display Options"),
						BorderFactory.createEmptyBorder(0, 0, 0, 0)
					)
				);
						
				for (int i=0; i<options.length; i++)
				{
					JCheckBox checkBox = new JCheckBox(options[i]);
					checkBox.setSelected(options[i].isChecked());
		
					optionBoxes[i] = checkBox;
		
					optionsPanel.add(checkBox);
				}
				
				contentPane.add(optionsPanel, BorderLayout.SOUTH);
			}
		}
	}
	
	
	public void refreshOptionBoxes()
	{
		OptionItem [] options = model.getDisplayOptions();
		// Assumes the model returns no more options than when the boxes were built, since each
		// option index is used against optionBoxes.
		if (options.length > 0 && optionBoxes != null)
		{
			for (int i=0; i<options.length; i++)
			{
				optionBoxes[i].setSelected(options[i].isChecked());
			}
		}
	}
	
	
	/**
	 * Display the chart
	 */
	public void show()
	{
		// Does nothing while no chart is available, so the dialog stays hidden.
		if (model.isChartAvailable())
		{
			// The chart is rebuilt from the model on every show, before the dialog becomes
			// visible.
			updateChart();
			super.show();
		}
	}
	
	
	/**
	 * Tell the panel that the chart needs to be redrawn.
	 */
	public void updateChart()
	{
		chartPanel.setChart(model.createChart());

		// setChart resets the zoom flags from the new plot, so zooming and the popup menu are
		// switched off again after every chart change.
		chartPanel.setMouseZoomable (false, false);
		chartPanel.setDomainZoomable (false );
		chartPanel.setRangeZoomable  (false );
		chartPanel.setDisplayToolTips(true);
		chartPanel.setPopupMenu(null);

		updateChartSize();
	}


	/**
	 * Close the dialog
	 */
	public void close()
	{
		// Disposes the dialog rather than hiding it.
		dispose();
	}
	
	/**
	 * Apply the model's chart size to the chart panel
	 */
	public void updateChartSize()
	{
		// Preferred, minimum and maximum sizes are equal, so the layout keeps the panel at exactly
		// the model's width and height.
		chartPanel.setPreferredSize(new Dimension(model.getChartWidth(), model.getChartHeight()));
        chartPanel.setMinimumSize(new Dimension(model.getChartWidth(), model.getChartHeight()));
        chartPanel.setMaximumSize(new Dimension(model.getChartWidth(), model.getChartHeight()));
        chartPanel.setSize(model.getChartWidth(), model.getChartHeight());
	}
}
