package unnamed;

/**
 * Starts HLnnM, the home loan manager. The optional first argument is the path of the data file.
 */
public class HLnnMMain {

  public static void main(String[] args) {
    new LoanAppDelegate().start(args.length > 0 ? args[0] : null);
  }
}
