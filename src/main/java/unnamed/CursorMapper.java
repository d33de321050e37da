/*
 * Turns a Cursor into a LocalStore record by casting the input and calling LocalStore.fromCursor,
 * through one shared instance.
 */
package unnamed;

import android.database.Cursor;

public final class CursorMapper implements LocalStore.Mapper {
   public static final CursorMapper INSTANCE = new CursorMapper();

   public static LocalStore.Mapper getInstance() {
      return INSTANCE;
   }

   @Override
   public Object apply(Object input) {
      return LocalStore.fromCursor((Cursor)input);
   }
}
