package unnamed;

/**
 * Holds one node together with an integer index, and both can be set.
 */
public interface IndexedNodeHolder {
    Node<?> getNode();

    void setNode(Node<?> node);

    int getIndex();

    void setIndex(int index);
}
