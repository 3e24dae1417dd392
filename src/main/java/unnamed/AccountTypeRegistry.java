package unnamed;

/**
 * The account types of the bank program (PROP_ACCNT_TYP_LST): the AccountTypeList read from the
 * account.typeN settings, under the name the code registers it by.
 */
public class AccountTypeRegistry extends AccountTypeList {

    public AccountTypeRegistry(AppContext settings) {
        super(settings);
    }
}
