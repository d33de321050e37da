/*
 * Extends an Object iterator with nextToken, which returns a String.
 */
package unnamed;

import java.util.Iterator;

public interface TokenIterator extends Iterator<Object> {
   @Override
   boolean hasNext();
   String nextToken();
}
