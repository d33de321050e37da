/*
 * Generic one-way mapping from a value of type T to one of type U.
 */
package unnamed;

public interface Converter<T, U> {
    public U apply(T t);
}
