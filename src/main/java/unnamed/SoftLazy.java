package unnamed;

import java.lang.ref.SoftReference;

/**
 * Holds a lazily created value behind a soft reference, so it can be created again after the
 * reference has been cleared.
 *
 * @param <T> the type of the lazy value.
 */
public final class SoftLazy<T> {

  public volatile SoftReference<T> cached = new SoftReference<T>(null);

  /**
   * Returns the cached value, creating it with the factory if there is none.
   */
  public final synchronized T getOrCreate(hh0<? extends T> factory) {
    nu0.e(factory, "factory");
    T t = this.cached.get();
    if (t != null) {
      return t;
    }
    T it = factory.invoke();
    this.cached = new SoftReference<T>(it);
    return it;
  }
}
