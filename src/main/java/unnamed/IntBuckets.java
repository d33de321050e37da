/*
 * TableBase subclass whose buckets field starts as a new array of 17 ints, all zero.
 */
package unnamed;

public class IntBuckets extends TableBase {
    public IntBuckets() {
        this.buckets = new int[17];
    }
}
