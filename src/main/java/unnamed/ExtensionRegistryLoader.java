/*
 * Looks up a protobuf registry class by name once, at class initialization, and reflectively calls
 * a static no-argument method on it to obtain a registry. It falls back to the empty lite registry
 * when the class, the method or the call is unavailable.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import java.lang.reflect.Method;

public final class ExtensionRegistryLoader {

    /**
     * This is null when the class is not on the classpath, and then every lookup returns null.
     */
    public static final Class<?> extensionRegistryClass = loadRegistryClass();



    public static Class<?> loadRegistryClass() {
        try {
            return Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static ExtensionRegistryLite getDefaultRegistry() {
        ExtensionRegistryLite registry = invokeRegistryMethod("getEmptyRegistry");
        // Falls back to the empty lite registry whenever reflection yields nothing.
        return registry != null ? registry : ExtensionRegistryLite.getEmptyRegistry();
    }

    public static final ExtensionRegistryLite invokeRegistryMethod(String methodName) {
        Class<?> registryClass = extensionRegistryClass;
        if (registryClass == null) {
            return null;
        } else {
            Method method;
            try {
                // getDeclaredMethod finds only methods declared on this class itself, not
                // inherited ones.
                method = registryClass.getDeclaredMethod(methodName);
            } catch (Exception e) {
                return null;
            }

            ExtensionRegistryLite registry;
            try {
                registry = (ExtensionRegistryLite) method.invoke(null);
            } catch (Exception e) {
                return null;
            }

            return registry;
        }
    }
}
