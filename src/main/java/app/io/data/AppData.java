package app.io.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The content of one data file: the data version it was saved with, the objects of the data
 * providers by their keys, and the password when one is set. Written with XMLEncoder.
 */
public class AppData {

  private AppDataVersion version;
  private Map objects = new HashMap();
  private String password;

  public AppDataVersion getVersion() {
    return version;
  }

  public void setVersion(AppDataVersion version) {
    this.version = version;
  }

  public Map getObjects() {
    return objects;
  }

  public void setObjects(Map objects) {
    this.objects = objects;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public Object get(String key) {
    return objects.get(key);
  }

  public void put(String key, Object value) {
    objects.put(key, value);
  }
}
