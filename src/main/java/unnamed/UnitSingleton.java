/*
 * A Gson JsonElement subclass whose instances are all equal to one another and share one hash
 * code. deepCopy hands back the shared INSTANCE instead of building a copy.
 */
package unnamed;

import com.google.gson.JsonElement;

public final class UnitSingleton extends JsonElement {
    public static final UnitSingleton INSTANCE = new UnitSingleton();

    @Deprecated
    public UnitSingleton () {
    }

    @Override
    public boolean equals (Object other) {
        return other instanceof UnitSingleton;
    }

    @Override
    public UnitSingleton deepCopy() {
        return INSTANCE;
    }

    @Override
    public int hashCode () {
        // Hashing the class keeps hashCode consistent with equals, since every instance is equal
        // to every other.
        return UnitSingleton.class.hashCode();
    }
}
