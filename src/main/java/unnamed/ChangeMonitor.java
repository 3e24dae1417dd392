package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Named observable channels of one data object (ACCOUNT_NAME, ACCOUNT_TYPE_OR_BALANCE,
 * TRANSACTION_LIST ...). Observers register on a channel by name; notifyChanged() tells every
 * channel, notifyChanged(name) only that one. The owner is passed as the update argument.
 * Not persisted: data classes expose it through a getter without setter.
 */
public class ChangeMonitor {

    /** One channel: an Observable that always fires when told. */
    private static class Channel extends Observable {
        void fire(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }

    private Object owner;
    private Map channels = new HashMap();

    public ChangeMonitor(Object owner) {
        this.owner = owner;
    }

    private Channel channel(String name) {
        Channel c = (Channel) channels.get(name);
        if (c == null) {
            c = new Channel();
            channels.put(name, c);
        }
        return c;
    }

    public void addObserver(String name, Observer o) {
        channel(name).addObserver(o);
    }

    public void removeObserver(String name, Observer o) {
        channel(name).deleteObserver(o);
    }

    public void addListener(String name, Observer o) { addObserver(name, o); }

    public void removeListener(String name, Observer o) { removeObserver(name, o); }

    public void notifyChanged(String name) {
        channel(name).fire(owner);
    }

    /** Tells every channel of this object. */
    public void notifyChanged() {
        Object[] all = channels.values().toArray();
        for (int i = 0; i < all.length; i++) {
            ((Channel) all[i]).fire(owner);
        }
    }

    public void fireChanged() { notifyChanged(); }
}
