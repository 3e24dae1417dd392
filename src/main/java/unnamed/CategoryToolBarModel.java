package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JToolBar;

/**
 * Toolbar model of the category panel (PROP_MSCA_CMS): add, edit and delete category buttons that
 * call the CategoryPanel registered as PROP_CMP_CP. Its subclasses build their toolbars the same
 * way from other actions, most of them menu items run by name.
 */
public class CategoryToolBarModel {

    public AppContext context;
    public Action[] actions;
    public JToolBar toolBar;

    public CategoryToolBarModel(AppContext context, ModelRegistry dataSource, AppContext resources) {
        this.context = context;
    }

    /** Creates the actions and the toolbar holding them. */
    public void initialize() {
        actions = createActions();
        toolBar = createToolBar(actions);
    }

    /** Puts the toolbar back in its starting state: every button enabled. */
    public void restore() {
        for (int i = 0; i < actions.length; i++)
            actions[i].setEnabled(true);
    }

    public JToolBar getToolBar() {
        return toolBar;
    }

    public Action[] createActions() {
        return new Action[] {
            categoryAction("CategoryAdd"),
            categoryAction("CategoryEdit"),
            categoryAction("CategoryDelete")
        };
    }

    /** A button action that runs the command of the name on the CategoryPanel registered as PROP_CMP_CP. */
    private Action categoryAction(final String name) {
        return new AbstractAction(AppContext.getString(name)) {
            public void actionPerformed(ActionEvent e) {
                CategoryPanel p = (CategoryPanel) context.get("PROP_CMP_CP");
                if (p == null)
                    return;
                if (name.equals("CategoryAdd"))
                    p.addCategory();
                else if (name.equals("CategoryEdit"))
                    p.editCategory();
                else
                    p.deleteCategory();
            }
        };
    }

    /** A button action that runs the menu item of the name (its text is the menu text). */
    public Action menuAction(final String name) {
        return new AbstractAction(AppContext.getString(name)) {
            public void actionPerformed(ActionEvent e) {
                ((MainMenuModel) context.get("PROP_MS_AMS")).run(name);
            }
        };
    }

    public Action[] menuActions(String[] names) {
        Action[] a = new Action[names.length];
        for (int i = 0; i < names.length; i++)
            a[i] = menuAction(names[i]);
        return a;
    }

    public JToolBar createToolBar(Action[] actions) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        for (int i = 0; i < actions.length; i++)
            bar.add(actions[i]).setToolTipText((String) actions[i].getValue(Action.NAME));
        return bar;
    }
}
