/*
 * Creates a DelegateLastClassLoader from name, which prefers classes found there over those of
 * parent.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

public final class ClassLoaderFactory {
    public static DelegateLastClassLoader createDelegateLoader(String name, ClassLoader parent) {
        return new DelegateLastClassLoader(name, parent);
    }
}
