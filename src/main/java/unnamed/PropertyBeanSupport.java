/*
 * Holds the listener plumbing that an owning bean delegates to, and wraps listener registration
 * and property firing in trace messages. Only propertyChangeSupport is used by the methods here;
 * the vetoable support, change event and listener list are exposed as public fields. Each message
 * passes through traceUnlessExpected, which drops the listed property names, before it reaches
 * traceMessage.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.VetoableChangeSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class PropertyBeanSupport {

  private Object owner;
  /**
   * The support objects are built with this helper rather than the owner as their source, so fired
   * events report the helper as their source; its toString shows the owner.
   */
  public PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	public VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);
	public transient ChangeEvent changeEvent = null;
  public EventListenerList listenerList = new EventListenerList();
  
  public PropertyBeanSupport(Object owner) {
    this.owner = owner;
  }
  
  // App-specific trace. 
  public static void traceUnlessExpected(String propName, String message) {
    // Names are compared with equals on the constant, so a null name does not match and its
    // message is traced.
    if ("BEAN_WILDCARD_OUT_OF_SYNCH".equals(propName) || 
        "BEAN_WILDCARD_LIST_OUT_OF_SYNCH".equals(propName) ||
        "BEAN_CATEGORY_LIST_OUT_OF_SYNCH".equals(propName) ||
        "B".equals(propName) ||
        "BEAN_CATEGORY_OUT_OF_SYNCH".equals(propName)) {
      return; // These properties are not traced.
    }
    traceMessage(message);
  }

  
  // Tracing is disabled.
  public static void traceMessage(String message) {
  }
  
  public void addPropertyChangeListener(String name, PropertyChangeListener l) {
    traceUnlessExpected(name, "");
    traceUnlessExpected(name, "Start  ... PropertyBean.addPropertyChangeListener(" + name + ", " + l + ")");
		propertyChangeSupport.addPropertyChangeListener(name, l);
    // logListeners is given "" here, which is never a suppressed name, so the listener trace is
    // not filtered.
    logListeners("");
    traceUnlessExpected(name, "Finish ... PropertyBean.addPropertyChangeListener(" + name + ")");
    traceUnlessExpected(name, "");
  }
  public void removePropertyChangeListener(String name, PropertyChangeListener l) {
    traceUnlessExpected(name, "");
    traceUnlessExpected(name, "Start  ... PropertyBean.removePropertyChangeListener(" + name + ", " + l + ")");
		propertyChangeSupport.removePropertyChangeListener(name, l);
    logListeners("");
    traceUnlessExpected(name, "Finish ... PropertyBean.removePropertyChangeListener(" + name + ")");
    traceUnlessExpected(name, "");
  }
  public void firePropertyChange(String name, Object oldValue, Object newValue) {
    traceUnlessExpected(name, "");
	  traceUnlessExpected(name, "Start  ... PropertyBean.firePropertyChange(" + name + ", " + oldValue + ", " + newValue + ")");
    // Listeners are logged before the event is fired. PropertyChangeSupport sends no event when
    // the old and new values are both non-null and equal.
    logListeners(name);
	  propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
    traceUnlessExpected(name, "Finish ... PropertyBean.firePropertyChange(" + name + ")");
    traceUnlessExpected(name, "");
	}
  public void logListeners(String name) {
	  PropertyChangeListener[] listeners;
    listeners = propertyChangeSupport.getPropertyChangeListeners();
    traceUnlessExpected(name, "  -> propertyChangeListeners on " + owner + " => " + listeners);
  }
  public String toString() {
    // Requires a non-null owner.
    return owner.toString();
  }
  
}
