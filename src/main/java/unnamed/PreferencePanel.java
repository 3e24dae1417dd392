package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Base of the preference pages (Tools > Preferences): one GridPanel row (label bundle.name, edit
 * field) per option name of the OptionRegistry. refresh keeps every row: load reads the edit field
 * (sourceField) into currentValue and save writes it to the setting named targetField.
 */
public abstract class PreferencePanel extends GridPanel {
    /** Set once any page kept a change. */
    public static boolean anyModified = false;

    public AppContext context;
    public String resourceBase;
    public boolean modified = false;
    public Object currentValue;
    public JTextField sourceField;
    public String targetField;

    private List names;
    private JTextField[] fields;

    public PreferencePanel(AppContext context, String resourceBase) {
        super(OptionRegistry.getInstance(context).getOptionNames().size(), 2, 6, 3);
        this.context = context;
        this.resourceBase = resourceBase;
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        names = OptionRegistry.getInstance(context).getOptionNames();
        fields = new JTextField[names.size()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField(20);
            setComponent(i, 0, new JLabel(AppContext.getString(resourceBase, (String) names.get(i))));
            setComponent(i, 1, fields[i]);
        }
        layoutGrid();
        reset();
    }

    /** reads the edit field sourceField into currentValue. */
    public abstract void load();

    /** keeps currentValue under the setting targetField. */
    public abstract void save();

    public abstract void onClose();

    /** keeps every changed row. */
    public void refresh() {
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].getText().equals(AppContext.getSetting((String) names.get(i)))) {
                sourceField = fields[i];
                targetField = (String) names.get(i);
                load();
                save();
            }
        }
    }

    /** shows the kept settings again. */
    public void reset() {
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(AppContext.getSetting((String) names.get(i)));
        }
        modified = false;
    }

    /** shows the page in an OK/Cancel dialog; OK keeps the changes. */
    public void showDialog(Component owner) {
        int answer = JOptionPane.showConfirmDialog(owner, this, AppContext.getString(resourceBase, "title"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            refresh();
        } else {
            reset();
        }
        onClose();
    }
}
