package unnamed;

import java.util.Iterator;

/**
 * Returns an iterator over an array.
 *
 * @param array an array from which elements will be iterated over.
 * @return A newly allocated iterator over the elements of the array.
 */
public final class ArrayIterators {
    /**
     * The array is handed on directly; this method makes no copy.
     */
    public static final <T> Iterator<T> iteratorOf(T[] array) {
        nu0.e(array, "array");
        return new y9<>(array);
    }
}
