/*
 * Sends the parent category panel from the shared properties back to its parent; does nothing
 * while no panel is registered.
 */
package unnamed;

import java.awt.event.ActionEvent;

/**
 * action handler bound to parent category panel
 */

public class ParentCategoryPanelAction extends ActionBase {
	public void actionPerformed(ActionEvent e) {
		ParentCategoryPanel parentCategoryPanel = (ParentCategoryPanel) properties.get("PROP_PARENT_CATEGORY_PANEL");
		if (parentCategoryPanel != null) {
			parentCategoryPanel.goToParent();
		}
	}
}
