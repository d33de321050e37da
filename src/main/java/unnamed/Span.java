/*
 * Mutable holder of start and end ints plus a SpanBounds; the getters return the public fields,
 * which callers may also change directly.
 */
package unnamed;

public class Span {
    public int end;
    public int start;
    public SpanBounds bounds;

    public Span(int start, int end, SpanBounds bounds){
        super();
        this.start = start;
        this.end = end;
        this.bounds = bounds;
    }

    public int getEnd() {
        return end;
    }

    public int getStart() {
        return start;
    }

    public SpanBounds getBounds() {
        return bounds;
    }
}
