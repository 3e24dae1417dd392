package app.io.data;

import java.util.Observer;

/**
 * An object that an AppDataProvider keeps in the data file (a JavaBean written with XMLEncoder).
 * Observers hear of changes to its data.
 */
public interface AppDataObject {
  public void addDataChangeObserver(Observer o);

  public void notifyDataChangeObservers();
}
