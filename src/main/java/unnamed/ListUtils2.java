package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils2 {

    private ListUtils2() {
    }

    /** An empty, read-only list. */
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    /** A new modifiable list holding the items in order. */
    public static <T> ArrayList<T> arrayListOf(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
