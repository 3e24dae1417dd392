package unnamed;

/**
 * The category options of the bank program, kept in the context as PROP_CTOPCCH_NM. No screen
 * reads options from it.
 */
public class CategoryOptionsModel {

    public CategoryOptionsModel() {
    }
}
