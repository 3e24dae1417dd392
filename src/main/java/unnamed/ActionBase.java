package unnamed;

import javax.swing.AbstractAction;

/**
 * Base of the menu and toolbar actions. The context is one object that the actions read under
 * four names: context, actionContext, properties and appContext.
 */
public abstract class ActionBase extends AbstractAction {

  public AppContext context;
  public AppContext actionContext;
  public AppContext properties;
  public AppContext appContext;

  public void setContext(AppContext c) {
    context = c;
    actionContext = c;
    properties = c;
    appContext = c;
  }
}
