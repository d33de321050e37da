/*
 * Generic interface with two type parameters, P and Q, and no members.
 */
package unnamed;

public interface TwoTypeMarker<P, Q> {}
