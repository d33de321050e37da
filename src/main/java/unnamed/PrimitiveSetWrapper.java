/*
 * Provides a shared wrapper that turns a PrimitiveEntries set into one Primitive once the set is
 * non-null and has a primary entry. WrappedPrimitive keeps the set it was given, and both class
 * getters report Primitive.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.List;

/**
 * Wraps a set of primitives into a single {@link Primitive}.
 */
public class PrimitiveSetWrapper implements PrimitiveWrapping<Primitive, Primitive> {
  /**
   * Single shared instance, which register() hands to WrapperRegistry.
   */
  public static final PrimitiveSetWrapper INSTANCE = new PrimitiveSetWrapper();

  /**
   * Registers this wrapper.
   */
  public static void register() throws GeneralSecurityException {
    WrapperRegistry.registerWrapper(INSTANCE);
  }

  @Override
  public Class<Primitive> getPrimitiveClass() {
    return Primitive.class;
  }

  @Override
  public Class<Primitive> getWrapperClass() {
    return Primitive.class;
  }

  @Override
  public Primitive wrap(final PrimitiveEntries<Primitive> aeadPrimitive)
      throws GeneralSecurityException {
    // Both checks throw GeneralSecurityException, so a missing set or a set without a primary is
    // rejected before any wrapper is built.
    if (aeadPrimitive == null) {
      throw new GeneralSecurityException("primitive set must be non-null");
    }
    if (aeadPrimitive.getPrimary() == null) {
      throw new GeneralSecurityException("no primary in primitive set");
    }
    for (final List<PrimitiveEntries.Entry<Primitive>> entries : aeadPrimitive.getAll()) {
      for (final PrimitiveEntries.Entry<Primitive> entry : entries) {
        final Primitive primitive = entry.getPrimitive();
      }
    }
    return new WrappedPrimitive(aeadPrimitive);
  }

  public static class WrappedPrimitive implements Primitive {
    public final PrimitiveEntries<Primitive> primitiveSet;

    public WrappedPrimitive(final PrimitiveEntries<Primitive> aeadPrimitive) {
      primitiveSet = aeadPrimitive;
    }
  }
}
