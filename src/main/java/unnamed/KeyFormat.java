/*
 * Protocol buffer lite message holding a key size as field 1 and AES-CTR parameters as field 2.
 * Instances come from parseFrom or from a Builder that copies on write before each setter. The
 * protobuf runtime calls dynamicMethod to create instances, builders, schema info and the shared
 * parser. One default instance, registered when the class loads, serves as the prototype for
 * parsing and building.
 */
package unnamed;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.proto.AesCtrParams;
import com.google.crypto.tink.shaded.protobuf.MessageLiteOrBuilder;
import com.google.crypto.tink.shaded.protobuf.Parser;

public final class KeyFormat extends GeneratedMessageLite<KeyFormat, KeyFormat.Builder> implements MessageLiteOrBuilder {
   public static final int KEY_SIZE_FIELD_NUMBER = 1;
   /**
    * Zero until set.
    */
   private int keySize_;
   public static final int PARAMS_FIELD_NUMBER = 2;
   private AesCtrParams params_;
   private static final KeyFormat DEFAULT_INSTANCE = new KeyFormat();
   private static volatile Parser<KeyFormat> PARSER;

   public int getKeySize() {
      return this.keySize_;
   }

   public final void setKeySize(int value) {
      this.keySize_ = value;
   }

   public AesCtrParams getParams() {
      // An unset params_ reads as the AesCtrParams default instance, so this getter never returns
      // null.
      return this.params_ == null ? AesCtrParams.getDefaultInstance() : this.params_;
   }

   private void setParams(AesCtrParams value) {
      // Calling getClass() on null throws NullPointerException, so a null value is rejected before
      // it is stored.
      value.getClass();
      this.params_ = value;
   }

   public static KeyFormat parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static KeyFormat.Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public static void applyKeySize(KeyFormat obj, int value) {
      obj.setKeySize(value);
   }

   public static void applyParams(KeyFormat obj, AesCtrParams value) {
      obj.setParams(value);
   }

   public static KeyFormat getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new KeyFormat();
      case NEW_BUILDER:
         return new KeyFormat.Builder();
      case BUILD_MESSAGE_INFO:
         // These names must match the declared field names, because the runtime uses them to find
         // the fields when parsing and serializing.
         Object[] objects = new Object[]{"keySize_", "params_"};
         return newMessageInfo(DEFAULT_INSTANCE, "", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         // Double-checked locking: the volatile PARSER is read once without the lock and again
         // inside it, so only one parser is created even when threads race.
         Parser<KeyFormat> parser = PARSER;
         if (parser == null) {
            synchronized(KeyFormat.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         // Always reports the message as initialized, so building or parsing never fails an
         // initialization check.
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   static {
      // Registers the default instance when the class loads, so the runtime can look it up by
      // class.
      GeneratedMessageLite.registerDefaultInstance(KeyFormat.class, DEFAULT_INSTANCE);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<KeyFormat, KeyFormat.Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(KeyFormat.getDefaultInstance());
      }

      public KeyFormat.Builder setKeySize(int value) {
         // copyOnWrite gives the builder its own instance before the change, so messages already
         // built from this builder stay unchanged.
         this.copyOnWrite();
         KeyFormat.applyKeySize(this.instance, value);
         return this;
      }

      public KeyFormat.Builder setParams(AesCtrParams value) {
         this.copyOnWrite();
         // Goes through the static helper because setParams on the message is private; a null
         // value throws there.
         KeyFormat.applyParams(this.instance, value);
         return this;
      }
   }
}
