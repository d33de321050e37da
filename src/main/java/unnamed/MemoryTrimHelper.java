package unnamed;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Frees Picasso's memory cache when the system runs low on memory. Picasso 2.71828 keeps the
 * cache in a package-private field and offers no public call to empty it, so the field is read by
 * reflection; the disk cache is left alone.
 */
public class MemoryTrimHelper {

    public static void trim(Picasso picasso) {
        try {
            Field field = Picasso.class.getDeclaredField("cache");
            field.setAccessible(true);
            ((Cache) field.get(picasso)).clear();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            DebugLog.error("MemoryTrimHelper", "Picasso cache not reachable: " + e);
        }
    }

    public static void clearCache(Picasso picasso) {
        trim(picasso);
    }

    public static void trimCache(Picasso picasso) {
        trim(picasso);
    }
}
