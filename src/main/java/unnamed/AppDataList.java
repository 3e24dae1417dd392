package unnamed;

import app.io.data.AppDataObject;

import java.util.ArrayList;
import java.util.Observer;

/**
 * A list that a data provider keeps in the data file (accounts, categories); observers of its
 * data hear of changes when notifyDataChangeObservers is called. Persisted with XMLEncoder as a list.
 */
public class AppDataList extends ArrayList implements AppDataObject {

    private transient ChangeMonitor changes = new ChangeMonitor(this);

    public void addDataChangeObserver(Observer o) {
        changes.addObserver("DATA", o);
    }

    public void notifyDataChangeObservers() {
        changes.notifyChanged();
    }
}
