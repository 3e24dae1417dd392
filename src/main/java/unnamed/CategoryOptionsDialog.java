package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Dialog window showing the category panel.
 */
public class CategoryOptionsDialog extends BaseFrameDialog
{
	/**
	 * Resource base for both the window title and getResourceKey.
	 */
	private static String resourceBase = "bank.2";

	
	private ParentCategoryPanel categoryPanel;
	private JPanel buttonPanel;


	public final String getResourceKey() 
	{
		return resourceBase;
	}
	
	
	/**
	 * Constructor
	 */
	public CategoryOptionsDialog(AppContext ac, Frame f)
	{
		super(ac, f, AppContext.getString(resourceBase, "title"));
		
		// Disable resize
		setResizable (false);

		// Create the category panel
		categoryPanel = new ParentCategoryPanel(ac);

		// Add panel to the context dictionary
		ac.put("PROP_PARENT_CATEGORY_PANEL", categoryPanel);
 
		buildButtons();

		// Add to the content pane
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(categoryPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}


	/**
	 * Display this dialog
	 */
	public void show()
	{
		// Reload the category panel
		categoryPanel.reload();

		// Reloads on every show, so the panel reflects changes made while the dialog was hidden.
		super.show();
	}


	/**
	 * Hide this dialog
	 */
	public void close()
	{
		// Hides rather than disposes, so the same dialog and category panel are reused on the next
		// show.
		hide();
	}
	

	/**
	 * Construct the buttons
	 */
	private void buildButtons()
	{
		// OK button
		JButton okButton = context.createButton(4);
		okButton.addActionListener(closeListener);
		
		// The one-cell grid keeps the OK button at its preferred size inside the centring
		// FlowLayout.
		JPanel kp = new JPanel(new GridLayout(1, 1, 5, 5));
		kp.add(okButton);

		buttonPanel = new JPanel (new FlowLayout());
		buttonPanel.add(kp);
	}
}
