/*
 * Declares access to two Source2 values through getFirst and getSecond.
 */
package unnamed;

public interface SourcePair {
    Source2 getFirst();
    Source2 getSecond();
}
