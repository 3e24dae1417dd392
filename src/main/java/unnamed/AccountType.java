package unnamed;

/**
 * An account type read from the account.typeN settings: id, description, whether it is a debt
 * ("debt", a credit account such as a card or loan) or an asset ("asset", a debit account),
 * sort id and the default balance display ("positive" shows balances positive); the words for
 * outflows and inflows are read but not kept, as nothing shows them. Sorted by sort id.
 */
public class AccountType implements Comparable {

    private String id;
    private String desc;
    private String debtAsset;
    private String sortId;
    private String defaultBalance;

    public AccountType(String id, String desc, String debtAsset, String sortId,
            String outflowDesc, String inflowDesc, String defaultBalance) {
        this.id = id;
        this.desc = desc;
        this.debtAsset = debtAsset;
        this.sortId = sortId;
        this.defaultBalance = defaultBalance;
    }

    public String getId() { return id; }

    public String getDesc() { return desc; }

    public boolean isCredit() { return "debt".equalsIgnoreCase(debtAsset); }

    public boolean isDebit() { return "asset".equalsIgnoreCase(debtAsset); }

    public boolean isDisplayPositiveBalances() { return "positive".equalsIgnoreCase(defaultBalance); }

    public int compareTo(Object o) {
        return sortId.compareTo(((AccountType) o).sortId);
    }

    public String toString() { return desc; }
}
