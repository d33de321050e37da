package unnamed;

import java.security.GeneralSecurityException;

/**
 * Ties a parse function to the key type it produces and to the serialization class it accepts.
 */
public abstract class KeyParser<SerializationT extends KeySerialization> {

    public static <SerializationT extends KeySerialization> KeyParser<SerializationT> create(
            final KeyParser.Parser<SerializationT> parser, final KeyTypeIdentifier keyType,
            Class<SerializationT> serializationClass) {
        // Wraps a Parser, which can be a lambda, in an anonymous subclass so callers need not
        // subclass. parse delegates directly, and its exceptions propagate unchanged.
        return new KeyParser<SerializationT>(keyType, serializationClass) {
            @Override
            public ParsedKey parse(SerializationT serializedKey, KeyAccess access)
                    throws GeneralSecurityException {
                return parser.parse(serializedKey, access);
            }
        };
    }

    /**
     * Set once in the constructor and exposed both directly and through the final getters.
     */
    public final KeyTypeIdentifier keyType;
    public final Class<SerializationT> serializationClass;

    public KeyParser(KeyTypeIdentifier keyType, Class<SerializationT> serializationClass) {
        this.keyType = keyType;
        this.serializationClass = serializationClass;
    }

    /**
     * Parses {@code encodedKey}.
     *
     * @throws GeneralSecurityException if the parsing failed
     */
    public abstract ParsedKey parse(SerializationT encodedKey, KeyAccess access)
            throws GeneralSecurityException;

    /**
     * Returns the key type which identifies the output of the parser.
     */
    public final KeyTypeIdentifier getKeyType() {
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
    public interface Parser<SerializationT extends KeySerialization> {

        ParsedKey parse(SerializationT serializedKey, KeyAccess access)
                throws GeneralSecurityException;
    }
}
