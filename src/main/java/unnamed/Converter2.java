package unnamed;

/**
 * Single-method conversion from T to U, usable as a lambda target.
 */
public interface Converter2<T, U> {
    public U apply(T t);
}
