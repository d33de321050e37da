package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.EnumMap;

import com.google.android.datatransport.Priority;

/**
 * Two-way mapping between priorities and their integer values.
 */
public final class vq1 {
    /**
     * Priorities keyed by their integer value.
     */
    public static SparseArray<Priority> a = new SparseArray<>();

    /**
     * Integer value of each priority.
     */
    public static EnumMap<Priority, Integer> b =
        new EnumMap<>(Priority.class);

    /**
     * Fills the value map and builds the reverse lookup from it.
     */
    static {
        // Each value must be unique, because the reverse lookup keeps only one priority per value.
        b.put(Priority.DEFAULT, 0);
        b.put(Priority.VERY_LOW, 1);
        b.put(Priority.HIGHEST, 2);

        // The reverse lookup is built from b, so a new priority needs only one put above.
        for (Priority priority : b.keySet()) {
            a.append(b.get(priority), priority);
        }
    }

    /**
     * Converts a given priority to corresponding integer value.
     *
     * @param priority The priority to be converted. This is a non-null value.
     * @throws IllegalStateException The priority given is unknown.
     * @return The priority value.
     */
    public static int a(@NonNull Priority priority) {
        // This is null only for a priority that has no entry in the map above.
        Integer result = b.get(priority);

        if (result == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }

        return result;
    }

    /**
     * Converts a given priority value back to corresponding priority.
     *
     * @param value The value to be converted. Must be a valid value.
     * @throws IllegalArgumentException The value given is unknown.
     * @return The priority.
     */
    @NonNull
    public static Priority b(int value) {
        // Any value other than 0, 1 or 2 throws.
        Priority result = a.get(value);
        if (result == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }

        return result;
    }
}
