package unnamed;

import app.io.data.AppData;
import app.io.data.AppDataVersion;

/**
 * Brings data saved with an older data version up to the version of the program. It runs after
 * the providers' objects are in the context.
 */
public interface DataUpgrader {
  public void upgrade(AppContext context, AppData data, AppDataVersion saved, AppDataVersion app);
}
