package unnamed;

/**
 * A panel whose settings can be created and saved.
 */
public interface Configurable {
  public Object createInstance();

  public boolean isSavable();
}
