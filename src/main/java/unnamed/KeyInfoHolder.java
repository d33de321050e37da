/*
 * A plain holder of key-related values, set through its public fields. The getters return the
 * stored references, so callers of getIds and getKeyFields see, and can change, the same arrays.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.d0;
import com.google.crypto.tink.shaded.protobuf.o;

public final class KeyInfoHolder implements KeyInfoSource {
    public boolean enabled;
    public int[] ids;
    public o[] keyFields;
    public KeyMaterial keyData;
    public d0 metadata;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public d0 getMetadata() {
        return metadata;
    }

    @Override
    public KeyMaterial getKeyData() {
        return keyData;
    }

    public int[] getIds() {
        return ids;
    }

    public o[] getKeyFields() {
        return keyFields;
    }
}
