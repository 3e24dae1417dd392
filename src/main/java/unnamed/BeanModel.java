package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Collection;

/**
 * A model whose items a table shows; it tells its listeners through its change support (the
 * PropertyBeanSupport) when the items change, under the name BEAN_CD_RM.
 */
public abstract class BeanModel {

    /** The property name fired when the items change. */
    public static final String ITEMS_CHANGED = "BEAN_CD_RM";

    private ChangeSupport changeSupport = new ChangeSupport(this);

    public ChangeSupport getChangeSupport() { return changeSupport; }

    /** The current items. */
    public abstract Collection getItems();

    /** Tells the listeners that the items changed. */
    public void fireItemsChanged() {
        changeSupport.firePropertyChange(ITEMS_CHANGED, null, getItems());
    }

    /**
     * PropertyBeanSupport with the listener names the table models use.
     */
    public static class ChangeSupport extends PropertyBeanSupport {

        public ChangeSupport(Object owner) { super(owner); }

        public void addListener(String name, PropertyChangeListener l) {
            addPropertyChangeListener(name, l);
        }

        public void removeListener(String name, PropertyChangeListener l) {
            removePropertyChangeListener(name, l);
        }
    }
}
