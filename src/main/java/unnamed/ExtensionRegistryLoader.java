package unnamed;

import com.google.crypto.tink.shaded.protobuf.l;

import java.lang.reflect.Method;

public final class ExtensionRegistryLoader {

    /**
     * Looked up once, at class load. It is null when the shaded ExtensionRegistry class is absent.
     */
    public static final Class<?> extensionRegistryClass = loadRegistryClass();



    public static Class<?> loadRegistryClass() {
        try {
            return Class.forName("com.google.crypto.tink.shaded.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static l getDefaultRegistry() {
        l registry = invokeRegistryMethod("getEmptyRegistry");
        // Falls back to l.d whenever reflection yields nothing.
        return registry != null ? registry : l.d;
    }

    /**
     * Returns null instead of throwing when the class is absent or the static no-argument method
     * cannot be found or invoked.
     */
    public static final l invokeRegistryMethod(String methodName) {
        Class<?> registryClass = extensionRegistryClass;
        if (registryClass == null) {
            return null;
        } else {
            Method method;
            try {
                method = registryClass.getDeclaredMethod(methodName);
            } catch (Exception e) {
                return null;
            }

            l registry;
            try {
                registry = (l) method.invoke(null);
            } catch (Exception e) {
                return null;
            }

            return registry;
        }
    }
}
