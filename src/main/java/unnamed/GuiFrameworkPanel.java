/*
 * A white panel that, once init has been called after construction, shows one centred label;
 * buildLabel removes everything first, so calling it again replaces the label rather than adding a
 * second one.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GuiFrameworkPanel extends JPanel
{
	public AppContext context;


	public GuiFrameworkPanel(AppContext ac)
	{
		context = ac;
	}


	public void init()
	{
		setLayout(new BorderLayout());
		setBackground(Color.white);
		buildLabel();
	}


	public void buildLabel()
	{
		// Remove the current display and rebuild
		removeAll();

		JLabel label = new JLabel("You are using the Gui Framework");
		label.setHorizontalAlignment (JLabel.CENTER);

		add(label, BorderLayout.CENTER);
		revalidate();
		repaint();
	}
}
