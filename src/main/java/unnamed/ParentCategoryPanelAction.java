package unnamed;

import java.awt.event.ActionEvent;

/**
 * action handler bound to parent category panel
 */

public class ParentCategoryPanelAction extends ActionBase {
	/**
	 * Does nothing when no parent category panel is registered.
	 */
	public void actionPerformed(ActionEvent e) {
		ParentCategoryPanel pterCatPanel = (ParentCategoryPanel) properties.get("PROP_PARENT_CATEGORY_PANEL");
		if (pterCatPanel != null) {
			pterCatPanel.goToParent();
		}
	}
}
