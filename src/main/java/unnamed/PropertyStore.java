package unnamed;

/**
 * A value holder kept in the context under a key; the static forms look it up and register it.
 */
public class PropertyStore implements ValueHolder {

  private Object value;

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public static Object lookup(AppContext context, String key) {
    return context.get(key);
  }

  public static void register(AppContext context, String key, Object store) {
    context.put(key, store);
  }
}
