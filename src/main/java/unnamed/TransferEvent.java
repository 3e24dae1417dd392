package unnamed;

/**
 * A transfer between accounts. Yearly category totals leave transfers out.
 */
public class TransferEvent extends Transaction2 {

    public TransferEvent() {
    }
}
