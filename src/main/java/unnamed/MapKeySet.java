/*
 * Exposes the keys of an x61 as a Set. Size, membership, removal, clearing and iteration all go
 * straight to the backing map, so a change made through either one shows in both. Adding is not
 * supported.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * A set view of the keys of a backing map.
 *
 * @param <E> the type of elements contained in the set.
 */
@SuppressWarnings("unchecked")
public final class MapKeySet<E> extends w0<E> implements Set<E>, yw0 {
    public final x61<E, ?> backingMap;

    public MapKeySet(x61<E, ?> backing) {
        super();
        nu0.e(backing, "backing");
        this.backingMap = backing;
    }

    @Override
    public int a() {
        return this.backingMap.size();
    }

    public boolean add(E e) {
        // A key cannot be added without a value, so add and addAll always throw.
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection<? extends E> elements) {
        nu0.e(elements, "elements");
        throw new UnsupportedOperationException();
    }

    public void clear() {
        this.backingMap.clear();
    }

    public boolean contains(Object e) {
        return this.backingMap.containsKey(e);
    }

    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    public Iterator<E> iterator() {
        return this.backingMap.E();
    }

    public boolean remove(Object e) {
        x61<E, ?> backing = this.backingMap;
        return backing.N((E) e);
    }

    public boolean removeAll(Collection<?> elements) {
        nu0.e(elements, "elements");
        // m() on the backing map runs before the inherited bulk operation removes anything;
        // retainAll below follows the same order.
        this.backingMap.m();
        return super.removeAll(elements);
    }

    public boolean retainAll(Collection<?> elements) {
        nu0.e(elements, "elements");
        this.backingMap.m();
        return super.retainAll(elements);
    }
}
