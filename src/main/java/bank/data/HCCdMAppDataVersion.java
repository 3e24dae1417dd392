package bank.data;

import app.io.data.AppDataVersion;

/**
 * A data version of HCCdM. Its number is what DefaultDataUpgrader compares against its
 * thresholds.
 */
public class HCCdMAppDataVersion extends AppDataVersion {

  public HCCdMAppDataVersion() {
  }

  public HCCdMAppDataVersion(int advn, String text) {
    super(advn, text);
  }
}
