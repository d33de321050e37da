package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(array, "array");
        return ArrayIteratorKt.iterator(array);
    }
}
