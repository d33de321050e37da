/*
 * Mutable width and height pair of floats, 1 by 1 by default, printed as width then "x" then
 * height, such as 2.0x3.5.
 */
package unnamed;

public class FloatSize {

    public float width;

    public float height;

    public FloatSize() {
        this(1f, 1f);
    }

    public FloatSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Exact float comparison, so NaN never matches and 0.0 equals -0.0.
     */
    public boolean matchesSize(final float width2, final float height2) {
        return width == width2 && height == height2;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setSize(final float width, final float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return getWidth() + "x" + getHeight();
    }

}
