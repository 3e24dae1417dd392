/*
 * A preference panel keyed "lnn.17" that copies currentValue from sourceField on load and writes
 * it to targetField on save, through ValueBinder.
 */
package unnamed;

public class SettingsPanel extends PreferencePanel {

// INITIALIZATION
    public SettingsPanel(AppContext settings) {
        super(settings, "lnn.17");
        initialize();
    }
    
    private void initialize() {
    }
    
    public void load() { currentValue = ValueBinder.read(sourceField); }
    public void save() { ValueBinder.write(currentValue, targetField); }
    public void refresh() {
        super.refresh();
        // A refresh marks both this panel and the shared flag as modified, even when no value has
        // changed.
        PreferencePanel.anyModified = true;
        modified = true;
    }
    public void reset() { super.reset(); }
    public void onClose() {}
}
