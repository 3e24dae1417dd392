package unnamed;

import javax.swing.JPanel;

/**
 * A page of the import wizard. basePanel is the wizard (an ImportController) whose spec, warnings
 * and preview the page works on; updatePreview shows the wizard's current file.
 */
public class ImportPanelBase extends JPanel {

    public BasePanel basePanel;

    public ImportPanelBase(BasePanel basePanel) {
        this.basePanel = basePanel;
    }

    /** Shows the values of the file just read. */
    public void updatePreview() {
    }
}
