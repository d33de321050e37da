/*
 * Parses a key from one serialization type into a Tink Key, labelled by a key-type identifier and
 * the serialization class it accepts. The identifier and class are fixed at construction and
 * exposed through final getters, so callers can pick a parser before calling parse. create builds
 * an instance from a lambda-style Parser.
 */
package unnamed;

import java.security.GeneralSecurityException;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.util.Bytes;

public abstract class KeyParser<SerializationT extends Serialization> {

    /**
     * Wraps the given Parser in an anonymous subclass whose parse forwards both the serialized key
     * and the access token unchanged, so any GeneralSecurityException it throws reaches the
     * caller.
     */
    public static <SerializationT extends Serialization> KeyParser<SerializationT> create(
            final KeyParser.Parser<SerializationT> parser, final Bytes keyType,
            Class<SerializationT> serializationClass) {
        return new KeyParser<SerializationT>(keyType, serializationClass) {
            @Override
            public Key parse(SerializationT serializedKey, SecretKeyAccess access)
                    throws GeneralSecurityException {
                return parser.parse(serializedKey, access);
            }
        };
    }

    /**
     * Public as well as exposed through getters; it is final, so neither route can reassign it.
     */
    public final Bytes keyType;
    public final Class<SerializationT> serializationClass;

    public KeyParser(Bytes keyType, Class<SerializationT> serializationClass) {
        this.keyType = keyType;
        this.serializationClass = serializationClass;
    }

    /**
     * Parses {@code encodedKey}.
     *
     * @throws GeneralSecurityException if the parsing failed
     */
    public abstract Key parse(SerializationT encodedKey, SecretKeyAccess access)
            throws GeneralSecurityException;

    /**
     * Returns the key type which identifies the output of the parser.
     */
    public final Bytes getKeyType() {
        return keyType;
    }

    /**
     * Returns the serialization class.
     */
    public final Class<SerializationT> getSerializationClass() {
        return serializationClass;
    }

    /**
     * Implement this as a lambda to define a Parser.
     */
    public interface Parser<SerializationT extends Serialization> {

        Key parse(SerializationT serializedKey, SecretKeyAccess access)
                throws GeneralSecurityException;
    }
}
