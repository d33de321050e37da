package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.EnumMap;

import com.google.android.datatransport.Priority;

/**
 * Two-way mapping between priorities and their integer values.
 */
public final class PriorityMapping {
    /**
     * Priorities keyed by their integer value.
     */
    public static SparseArray<Priority> PRIORITY_MAP = new SparseArray<>();

    /**
     * Integer value of each priority.
     */
    public static EnumMap<Priority, Integer> PRIORITY_HASH_MAP =
        new EnumMap<>(Priority.class);

    /**
     * Fills the value map and builds the reverse lookup from it.
     */
    static {
        // Each value must be unique, because the reverse lookup keeps only one priority per value.
        PRIORITY_HASH_MAP.put(Priority.DEFAULT, 0);
        PRIORITY_HASH_MAP.put(Priority.VERY_LOW, 1);
        PRIORITY_HASH_MAP.put(Priority.HIGHEST, 2);

        // The reverse lookup is built from PRIORITY_HASH_MAP, so a new priority needs only one put above.
        for (Priority priority : PRIORITY_HASH_MAP.keySet()) {
            PRIORITY_MAP.append(PRIORITY_HASH_MAP.get(priority), priority);
        }
    }

    /**
     * Converts a given priority to corresponding integer value.
     *
     * @param priority The priority to be converted. This is a non-null value.
     * @throws IllegalStateException The priority given is unknown.
     * @return The priority value.
     */
    public static int toInt(@NonNull Priority priority) {
        // This is null only for a priority that has no entry in the map above.
        Integer result = PRIORITY_HASH_MAP.get(priority);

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
    public static Priority valueOf(int value) {
        // Any value other than 0, 1 or 2 throws.
        Priority result = PRIORITY_MAP.get(value);
        if (result == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }

        return result;
    }
}
