package unnamed;

import java.lang.ref.SoftReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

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
  public final synchronized T getOrCreate(Function0<? extends T> factory) {
    Intrinsics.checkNotNullParameter(factory, "factory");
    T t = this.cached.get();
    if (t != null) {
      return t;
    }
    T it = factory.invoke();
    this.cached = new SoftReference<T>(it);
    return it;
  }
}
