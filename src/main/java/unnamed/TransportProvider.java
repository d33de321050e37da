package unnamed;

public interface TransportProvider {
   <T> Transport<T> getTransport(String name, Class<T> type, CodecOptions rootCodec, Converter2<T, byte[]> serializer);
}
