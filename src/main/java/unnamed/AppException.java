package unnamed;

/**
 * Unchecked failure of the program. wrap gives a failure a short code that tells apart the step
 * where it happened.
 */
public class AppException extends RuntimeException {

  public AppException(String code, Throwable cause) {
    super(code + (cause == null ? "" : " " + cause), cause);
  }

  public static AppException wrap(String code, Throwable cause) {
    return new AppException(code, cause);
  }
}
