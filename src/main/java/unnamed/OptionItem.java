package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * A display option of a chart (for example "Display Inflows"): an action whose checkbox toggles
 * the selected state and refreshes the owner (the chart panel).
 */
public class OptionItem extends AbstractAction {
    private ActionHandler owner;
    private boolean selected;

    public OptionItem(ActionHandler owner, String name, boolean selected) {
        super(name);
        this.owner = owner;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Takes the state of the checkbox that fired and redraws the owner. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof AbstractButton) {
            selected = ((AbstractButton) e.getSource()).isSelected();
        }
        owner.refresh();
    }
}
