package unnamed;

import com.google.android.datatransport.Transport;
import com.google.android.datatransport.Encoding;

public interface TransportProvider {
   <T> Transport<T> getTransport(String name, Class<T> type, Encoding rootCodec, Converter<T, byte[]> serializer);
}
