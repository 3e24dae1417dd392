package unnamed;

/**
 * Starts HCCdM, the bank statement and category manager. The optional first argument is the path
 * of the data file.
 */
public class HCCdMMain {

  public static void main(String[] args) {
    BankAppDelegate app = new BankAppDelegate("HCCdM") {
    };
    app.start(args.length > 0 ? args[0] : null);
  }
}
