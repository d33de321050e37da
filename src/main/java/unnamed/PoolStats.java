/*
 * Immutable snapshot of four pool counters; toString prints them in bracketed form, for example
 * [leased: 2; pending: 0; available: 3; max: 10].
 */
package unnamed;

public class PoolStats {

    public final int leased;
    /**
     * pending has no getter, so it is read through this public field or through toString.
     */
    public final int pending;
    public final int available;
    public final int max;

    public PoolStats(final int leased, final int pending, final int available, final int max) {
        super();
        this.leased = leased;
        this.pending = pending;
        this.available = available;
        this.max = max;
    }

    public int getAvailable() {
        return this.available;
    }

    public int getLeased() {
        return this.leased;
    }

    public int getMax() {
        return this.max;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[leased: ").append(leased);
        sb.append("; pending: ").append(pending);
        sb.append("; available: ").append(available);
        sb.append("; max: ").append(max);
        sb.append("]");
        return sb.toString();
    }

}
