package unnamed;

/**
 * Something that holds one value; ContextRegistry keeps these by name.
 */
public interface ValueHolder {
  public Object getValue();

  public void setValue(Object value);
}
