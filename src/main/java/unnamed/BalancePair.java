/*
 * Pairs two balances and their adjustments for one report line and derives the change between
 * them. Each balance setter clears its own adjustment and calls recalculateDelta, so delta and
 * deltaRatio follow the balances only. Adjustments never enter the delta. sortKey orders pairs by
 * inclusion in total, then by which balances are non-zero, then by the key's text.
 */
package unnamed;

public class BalancePair {

    public ReportLine key;
    public double balance1;
    public double adjustment1;
    public double balance2;
    public double adjustment2;
    public double delta;
    public double deltaRatio;

    public BalancePair(ReportLine key) {
        this.key = key;
        this.balance1 = 0.0;
        this.adjustment1 = 0.0;
        this.balance2 = 0.0;
        this.adjustment2 = 0.0;
        this.delta = 0.0;
        this.deltaRatio = 0.0;
    }

    /**
     * With no key, sortKey puts the pair in the last group and appends "null" as the key text.
     */
    public BalancePair() {
        this(null);
    }

    public String toString() {
        return new StringBuffer()
            .append("key=").append(key)
            .append(" 1(").append(balance1).append(" ").append(adjustment1).append(")")
            .append(" 2(").append(balance2).append(" ").append(adjustment2).append(")")
            .append(" delta(").append(delta).append(" ").append(deltaRatio).append(")")
            .toString();
    }

    // group #1 ('0', '1', '2'): included in total, not included, no key
    // group #2 ('0', '1', '2'): which balances are non-zero
    // rest is the key
    public String sortKey() {
        StringBuffer r = new StringBuffer();

        if (this.key == null) {
            r.append("2");
        } else if (this.key.getIncludeInTotal()) {
            r.append("0");
        } else {
            r.append("1");
        }

        // Example: balance1 5.0, balance2 0.0 and a key included in total give "00" plus the key.
        // Balance1 0.0 with a non-zero balance2 falls into '2', the same as both zero.
        if (this.balance1 != 0.0 && this.balance2 == 0.0) {
            r.append("0");
        } else if (this.balance1 != 0.0 && this.balance2 != 0.0) {
            r.append("1");
        } else {
            r.append("2");
        }

        r.append(this.key);

        return r.toString();
    }

    public void setKey(ReportLine key) {
        this.key = key;
    }

    public ReportLine getKey() {
        return this.key;
    }

    /* When setting balance, clear adjustment and recalculate delta. */
    public void setBalance1(double balance1) {
        this.balance1 = balance1;
        this.adjustment1 = 0.0;
        this.recalculateDelta();
    }

    public double getBalance1() {
        return this.balance1;
    }

    /**
     * Does not recalculate delta, and a later setBalance1 resets this back to zero.
     */
    public void setAdjustment1(double adjustment1) {
        this.adjustment1 = adjustment1;
    }

    public void setBalance2(double balance2) {
        this.balance2 = balance2;
        this.adjustment2 = 0.0;
        this.recalculateDelta();
    }

    public double getBalance2() {
        return this.balance2;
    }

    public void setAdjustment2(double adjustment2) {
        this.adjustment2 = adjustment2;
    }

    public double getDelta() {
        return this.delta;
    }

    /* Note that Delta Ratio is rated against period 1. */
    public void recalculateDelta() {
        // Example: balance1 200 and balance2 250 give delta 50 and ratio 0.25. Balance1 0 and
        // balance2 80 give delta 80 and ratio 1.0, which avoids dividing by zero.
        if (balance1 == 0.0
                && balance2 == 0.0) {
            this.delta = 0.0;
            this.deltaRatio = 0.0;
        } else if (balance1 == 0.0) {
            this.delta = this.balance2;
            this.deltaRatio = 1.0;
        } else {
            this.delta = this.balance2 - this.balance1;
            this.deltaRatio = this.delta / this.balance1;
        }
    }
}
