package unnamed;

import app.io.data.AppDataObject;

import java.beans.XMLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;

/**
 * A data model registered in the model registry that keeps one object in the data file under its
 * key. The object lives in the context under the same key: dataContext and dataStore are that one
 * context. A new data file starts with getAppDataObject(). Observers added here follow the object
 * when a loaded one replaces it.
 */
public abstract class AppDataProvider implements ValueHolder {

  public AppContext dataContext;
  public AppContext dataStore;
  private List observers = new ArrayList();

  public AppDataProvider(AppContext context, ModelRegistry registry) {
    dataContext = context;
    dataStore = context;
  }

  /** The key of the object in the context and in the data file. */
  public abstract String getKey();

  /** The object a new data file starts with. */
  public abstract AppDataObject getAppDataObject();

  /** Lets the provider tell the encoder how to write its classes; nothing by default. */
  public void configurePersistence(XMLEncoder encoder) {
  }

  public Object getValue() {
    return dataStore.get(getKey());
  }

  /** Stores the object, moves the observers onto it and tells them. */
  public void setValue(Object value) {
    dataStore.put(getKey(), value);
    AppDataObject data = (AppDataObject) value;
    for (Iterator i = observers.iterator(); i.hasNext(); ) {
      data.addDataChangeObserver((Observer) i.next());
    }
    data.notifyDataChangeObservers();
  }

  public void addListener(Observer o) {
    observers.add(o);
    AppDataObject data = (AppDataObject) getValue();
    if (data != null) {
      data.addDataChangeObserver(o);
    }
  }

  public void addListObserver(Observer o) {
    addListener(o);
  }
}
