/*
 * Mutable record holding start, end and length as longs. length is stored on its own, and no
 * setter derives it from start and end or checks their order.
 */
package unnamed;

public class TimeRange extends BaseRecord {
    public long start, end;
    public long length;

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public long getLength() {
        return length;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
