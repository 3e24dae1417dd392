package lnn.data.account.exception;

/**
 * Thrown when interest rates are copied from a loan account that has none.
 */
public class NoInterestRatesException extends Exception {
    public NoInterestRatesException() {
        super("no interest rates");
    }
}
