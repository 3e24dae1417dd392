package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The model registry of a running program (BaseAppModel.modelRegistry): the data models by name,
 * in the order they were registered, so the data file can be read and written provider by
 * provider.
 */
public class ModelRegistry extends ContextRegistry {

  private List names = new ArrayList();

  public void register(String name, ValueHolder holder) {
    if (!names.contains(name)) {
      names.add(name);
    }
    super.register(name, holder);
  }

  public List getNames() {
    return names;
  }
}
