package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {

	/**
	 * Returns a list holding only the given value.
	 * @param value The value.
	 * @return A list containing the specified object.
	 */
	public static List singletonList(Object value) {
		// The raw List type leaves checking the element type to callers.
		return CollectionsKt.listOf(new Object[]{value});
	}

}
