package unnamed;

/**
 * Name, version and registration page of the product. This build has no registration service:
 * the registration page always reports an unregistered copy.
 */
public class ProductInfo {

  /** The start of the registration page. */
  public static String productPrefix = AppContext.getString("product.prefix");

  /** The product version; the licence acceptance is recorded per version. */
  public static String getVersion() {
    return AppContext.getString("product.version");
  }

  /** The product name of the running program. */
  public static String getName(AppContext context) {
    return AppContext.getString(context.getCode() + ".title");
  }

  /** The rest of the registration page: product, version and registration state. */
  public static String getProductSuffix(AppContext context) {
    return AppContext.format("product", "suffix", new String[] {getName(context), getVersion()});
  }
}
