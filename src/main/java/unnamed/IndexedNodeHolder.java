/*
 * Holds a ThreadSafeHeap reference and an integer index, each with a getter and a setter.
 */
package unnamed;

import kotlinx.coroutines.internal.ThreadSafeHeap;

public interface IndexedNodeHolder {
    ThreadSafeHeap<?> getNode();

    void setNode(ThreadSafeHeap<?> node);

    int getIndex();

    void setIndex(int index);
}
