package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * The menu items of a program by name, and its action table (the actions by the same names).
 */
public class MenuModel {

  private Map items = new HashMap();
  private ActionTable actionTable = new ActionTable();

  public JMenuItem getMenuItem(String name) {
    return (JMenuItem) items.get(name);
  }

  public void putMenuItem(String name, JMenuItem item) {
    items.put(name, item);
  }

  public ActionTable getActionTable() {
    return actionTable;
  }

  /**
   * The actions of the menus by name.
   */
  public static class ActionTable {

    private Map actions = new HashMap();

    public Action getAction(String name) {
      return (Action) actions.get(name);
    }

    public void putAction(String name, Action action) {
      actions.put(name, action);
    }
  }
}
