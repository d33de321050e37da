/*
 * Normalizes names and header keys under two flags: preserveCase governs normalize and
 * preserveKeys governs normalizeHeaders. LOWERCASE lowercases both, while PRESERVE only trims
 * names.
 */
package unnamed;

import java.util.Iterator;

public class NameNormalizer {
   public static final NameNormalizer LOWERCASE = new NameNormalizer(false, false);
   public static final NameNormalizer PRESERVE = new NameNormalizer(true, true);
   public final boolean preserveCase;
   public final boolean preserveKeys;

   public NameNormalizer(boolean preserveCase, boolean preserveKeys) {
      this.preserveCase = preserveCase;
      this.preserveKeys = preserveKeys;
   }

   public String normalize(String name) {
      // Trimming happens in both modes, so " Content-Type " becomes "content-type" under LOWERCASE
      // and "Content-Type" under PRESERVE.
      name = name.trim();
      return !this.preserveCase ? name.toLowerCase() : name;
   }

   public HeaderList normalizeHeaders(HeaderList headers) {
      // Keys are lowercased in place on each entry but not trimmed, and the same list object is
      // returned.
      if (!this.preserveKeys) {
         Iterator iterator = headers.iterator();

         while(iterator.hasNext()) {
            HeaderEntry entry = (HeaderEntry)iterator.next();
            String key = entry.getKey();
            entry.setKey(key.toLowerCase());
         }
      }

      return headers;
   }
}
