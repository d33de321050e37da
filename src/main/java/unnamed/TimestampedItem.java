/*
 * Value type holding a timestamp, a location and a config. AutoValue generates the class that
 * create instantiates, including equals and hashCode over all three fields.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TimestampedItem {
   public abstract long timestamp();
   public abstract Location location();
   public abstract ItemConfig config();

   public static TimestampedItem create(long timestamp, Location location, ItemConfig config) {
      return new AutoValue_TimestampedItem(timestamp, location, config);
   }
}
