package bank.account;

import app.io.data.AppDataObject;

import java.util.ArrayList;
import java.util.Observer;

import unnamed.ChangeMonitor;

/**
 * The stored list of bank accounts (Account). Persisted with XMLEncoder as a list; observers of
 * its data hear of accounts added or removed.
 */
public class AccountList extends ArrayList implements AppDataObject {

    private transient ChangeMonitor changes = new ChangeMonitor(this);

    public AccountList() {
    }

    public void addDataChangeObserver(Observer o) {
        changes.addObserver("DATA", o);
    }

    public void removeDataChangeObserver(Observer o) {
        changes.removeObserver("DATA", o);
    }

    public void notifyDataChangeObservers() {
        changes.notifyChanged();
    }
}
