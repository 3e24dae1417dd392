package unnamed;

/**
 * An account type read from the account.typeN settings: id, description, whether it is a debt
 * ("debt", a credit account such as a card or loan) or an asset ("asset", a debit account),
 * sort id, the words for outflows and inflows, and the default balance display ("positive" shows
 * balances positive). Sorted by sort id.
 */
public class AccountType implements Comparable {

    private String id;
    private String desc;
    private String debtAsset;
    private String sortId;
    private String outflowDesc;
    private String inflowDesc;
    private String defaultBalance;

    public AccountType(String id, String desc, String debtAsset, String sortId,
            String outflowDesc, String inflowDesc, String defaultBalance) {
        this.id = id;
        this.desc = desc;
        this.debtAsset = debtAsset;
        this.sortId = sortId;
        this.outflowDesc = outflowDesc;
        this.inflowDesc = inflowDesc;
        this.defaultBalance = defaultBalance;
    }

    public String getId() { return id; }

    public String getDesc() { return desc; }

    public String getSortId() { return sortId; }

    public String getOutflowDesc() { return outflowDesc; }

    public String getInflowDesc() { return inflowDesc; }

    public boolean isCredit() { return "debt".equalsIgnoreCase(debtAsset); }

    public boolean isDebit() { return "asset".equalsIgnoreCase(debtAsset); }

    public boolean isDisplayPositiveBalances() { return "positive".equalsIgnoreCase(defaultBalance); }

    public int compareTo(Object o) {
        return sortId.compareTo(((AccountType) o).sortId);
    }

    public String toString() { return desc; }
}
