/*
 * Declares how to write a structure one element at a time, with one call per element type that
 * takes the structure's descriptor, the element's index and its value. Nested serializable values
 * go through encodeSerializableElement with their own serializer, and endStructure is declared for
 * finishing the structure.
 */
package unnamed;

public interface CompositeEncoder {
   void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value);

   void encodeByteElement(SerialDescriptor descriptor, int index, byte value);

   void encodeCharElement(SerialDescriptor descriptor, int index, char value);

   void encodeDoubleElement(SerialDescriptor descriptor, int index, double value);

   void encodeFloatElement(SerialDescriptor descriptor, int index, float value);

   Encoder encodeInlineElement(SerialDescriptor descriptor, int index);

   void encodeIntElement(SerialDescriptor descriptor, int index, int value);

   void encodeLongElement(SerialDescriptor descriptor, int index, long value);

   <T> void encodeSerializableElement(SerialDescriptor descriptor, int index, SerializationStrategy<? super T> serializer, T value);

   void encodeShortElement(SerialDescriptor descriptor, int index, short value);

   void encodeStringElement(SerialDescriptor descriptor, int index, String value);

   void endStructure(SerialDescriptor descriptor);

   public static final class DefaultImpls {
      /**
       * This default ignores encoder and index and returns true for any non-null descriptor; a
       * null descriptor makes the Kotlin parameter check throw instead.
       */
      public static boolean shouldEncodeElementDefault(CompositeEncoder encoder, SerialDescriptor descriptor, int index) {
         Intrinsics.checkNotNullParameter(descriptor, "descriptor");
         return true;
      }
   }
}
